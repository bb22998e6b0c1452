package Flags;

/**
 * Lifecycle phase the device reports in u-disk mode (AuthSession.getLifecycleState decodes the
 * native byte 1..7 into NA..WAIT_FACTORY_RESET; anything else is INVALID). INVALID comes first, so a phase's
 * ordinal is its native byte: the launcher's launchSystem branches on the ordinal (2 INIT, 3 BIND, 4 NEW).
 */
public enum AuthPhase {
    INVALID,
    NA,
    INIT,
    BIND,
    NEW,
    DEAD,
    RECOVERY,
    WAIT_FACTORY_RESET
}
