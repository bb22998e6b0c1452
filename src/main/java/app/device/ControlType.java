/*
 * Lists the fixed set of kinds a ControlItem can hold; ordinals follow declaration order, so
 * inserting a constant shifts the ordinal of every constant after it.
 */
package app.device;

/**
 * Kinds of controls a {@link ControlItem} can stand for.
 */
public enum ControlType {
    NONE,
    FLOAT_BUTTON_SHOW_SHUTDOWN,
    FLOAT_BUTTON_SHOW_BACK,
    FLOAT_BUTTON_SHOW_SCREENSHOT,
    FLOAT_BUTTON_SHOW_SHAREFOLDER,
    FLOAT_BUTTON_SHOW_MUTE,
    FLOAT_BUTTON_SHOW_REBOOT,
    FLOAT_BUTTON_SHOW_KEY_BACK,
    FLOAT_BUTTON_SHOW_KEY_HOME,
    FLOAT_BUTTON_SHOW_KEY_RECENT,
    FLOAT_BUTTON_SHOW_NAV,
    FLOAT_BUTTON_SHOW_POWER,
    EARPHONE,
    SPEAKER,
    CAMERA_FRONT,
    CAMERA_REAR,
    CLIPBOARD;

    ControlType() {
    }
}
