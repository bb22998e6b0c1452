/*
 * Outcome of authentication: success, or one of three failure causes.
 */
package app.hardware.usb;

public enum AuthResult {
    SUCCESS,
    KEY_VERIFICATION_FAILED,
    USB_COMMUNICATION_FAILED,
    AUTH_SESSION_FAILED
}
