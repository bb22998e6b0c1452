package Flags;

/**
 * Lifecycle phase the device reports in u-disk mode (AuthSession.getLifecycleState decodes the
 * native byte 1..7 into NA..WAIT_FACTORY_RESET; anything else is INVALID).
 */
public enum AuthPhase {
    NA,
    INIT,
    BIND,
    NEW,
    DEAD,
    RECOVERY,
    WAIT_FACTORY_RESET,
    INVALID
}
