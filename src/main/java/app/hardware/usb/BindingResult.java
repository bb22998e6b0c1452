/*
 * Outcome of binding: success, or which of three steps failed.
 */
package app.hardware.usb;

public enum BindingResult {
    SUCCESS,
    REGISTER_HOST_FAILED,
    SET_BINDING_MODE_FAILED,
    HOST_AUTH_FAILED
}
