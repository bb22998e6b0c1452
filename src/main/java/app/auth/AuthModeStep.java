/*
 * Enumerates three mode steps as plain constants with no fields or logic.
 */
package app.auth;

public enum AuthModeStep {
    SHOW_MODE_SELECTION,
    START_STANDALONE_AUTHENTICATION,
    CONTINUE_LEGACY_FLOW,
}
