package app.chat

/** The gateway target a web chat was opened for, as the chat model holds it (gatewayId the page URL, gatewayName the socket URL, gatewayKey the key). */
typealias ChatInfo = app.ui.actions.GatewayTarget
