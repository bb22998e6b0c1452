package app.elvilio

/** A request waiting in ElviLioConnection.pendingRequests for the device's reply with its id. */
interface PendingCallback
