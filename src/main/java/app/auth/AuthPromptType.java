/*
 * Enumerates the three prompt kinds that serve as AuthPromptInfo's type.
 */
package app.auth;

public enum AuthPromptType {
    INPUT_PIN,
    PASSWORD_ERROR,
    DEVICE_LOCKED,
}
