package app.auth;

/** Prompt the activity shows while the user sets a standalone PIN on the device. */
public enum PinPrompt {
    INPUT_PIN,
    REENTER_PIN,
    PIN_MISMATCH,
    COMPLETED
}
