/*
 * Enumerates five possible entry actions; the constants carry no data or behaviour.
 */
package app.auth;

public enum AuthEntryAction {
    START_STANDALONE_AUTHENTICATION,
    USE_LEGACY_FLOW,
    SHOW_AUTHENTICATION_ERROR,
    SHOW_USB_COMMUNICATION_ERROR,
    KEEP_CURRENT_FLOW,
}
