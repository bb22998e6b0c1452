package app.setup;

/** Step of the standalone PIN setup the device reports while the user enters the PIN on it. */
public enum PinSetupState {
    STATE_NOT_READY,
    STATE_ENTER_NEW_PIN,
    STATE_REENTER_NEW_PIN,
    STATE_PIN_MISMATCH,
    STATE_SUCCESS,
    UNRECOGNIZED
}
