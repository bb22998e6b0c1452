package app.auth;

/**
 * Status the activity's protected popup shows: the prompts while the user sets a standalone PIN on
 * the device, and the authentication errors (ClientAppMainActivity names it AuthErrorType). A
 * status without an icon shows the five second countdown ring instead.
 */
public enum PinPrompt {
    INPUT_PIN,
    REENTER_PIN,
    PIN_MISMATCH,
    COMPLETED,
    PASSWORD_ERROR,
    DEVICE_LOCKED;

    /** The message; PASSWORD_ERROR and DEVICE_LOCKED take the prompt's number as argument. */
    public int getMessageRes() {
        switch (this) {
            case INPUT_PIN:
                return com.fennetix.elvilio.client.app.R.string.auth_prompt_input_pin;
            case REENTER_PIN:
                return com.fennetix.elvilio.client.app.R.string.auth_prompt_reenter_pin;
            case PIN_MISMATCH:
                return com.fennetix.elvilio.client.app.R.string.auth_prompt_pin_mismatch;
            case COMPLETED:
                return com.fennetix.elvilio.client.app.R.string.auth_prompt_completed;
            case PASSWORD_ERROR:
                return com.fennetix.elvilio.client.app.R.string.auth_prompt_password_error;
            default:
                return com.fennetix.elvilio.client.app.R.string.auth_prompt_device_locked;
        }
    }

    public Integer getIconRes() {
        switch (this) {
            case PIN_MISMATCH:
                return com.fennetix.elvilio.client.app.R.drawable.ic_error;
            case COMPLETED:
                return com.fennetix.elvilio.client.app.R.drawable.ic_success;
            default:
                return null;
        }
    }
}
