package app.ui.actions;

import app.telemetry.TelemetryLogger;

/** The web chat's gateway client as the chat's dialogs and page client drive it (WebChatGatewayClient). */
public interface WebChatController {
    TelemetryLogger TAG = WebChatGatewayClient.LOG;

    /** Sends one command over the socket; true when it was queued. */
    boolean sendCommand(String channel);

    /** The task fields go back to idle. */
    void resetStatus();
}
