/*
 * Lists three connection states: disconnected, shut down and connected.
 */
package app.device2;

public enum ConnectionState {
    DISCONNECTED,
    SHUTDOWN,
    CONNECTED;

    private ConnectionState() {
    }
}
