/*
 * Twelve constants with no fields or behavior of their own; their ordinals follow the declaration
 * order.
 */
package app.device2;

public enum LockScreenState {
    ENTER_PATTERN,
    ENTER_PIN,
    ENTER_PASSWORD,
    RECOVERY_WITH_HOST_BINDING,
    RECOVERY_WITHOUT_HOST_BINDING,
    NEW_WITH_HOST_BINDING,
    HOME,
    WAIT_OS_READY,
    INIT,
    NEW,
    EXPLORER,
    INIT_BOOT;

    private LockScreenState() {
    }
}
