/*
 * Lists five ways an authentication entry can proceed.
 */
package app.auth;

public enum AuthEntryAction {
    START_STANDALONE_AUTHENTICATION,
    USE_LEGACY_FLOW,
    SHOW_AUTHENTICATION_ERROR,
    SHOW_USB_COMMUNICATION_ERROR,
    KEEP_CURRENT_FLOW,
    ;

    // The same actions under the names the connection-result step gives them.
    public static final AuthEntryAction CONNECTED = START_STANDALONE_AUTHENTICATION;
    /**
     * The aliases are the same constants, so == and switch treat each pair as one, and values()
     * still returns five.
     */
    public static final AuthEntryAction RC = USE_LEGACY_FLOW;
    public static final AuthEntryAction ERROR = SHOW_AUTHENTICATION_ERROR;
    public static final AuthEntryAction CLOSED = SHOW_USB_COMMUNICATION_ERROR;
    public static final AuthEntryAction NONE = KEEP_CURRENT_FLOW;
}
