/*
 * Lists audio output routes and treats Bluetooth and wired headsets as external.
 */
package app.hardware.usb;

public enum AudioRoute {
    EARPIECE,
    SPEAKER,
    BLUETOOTH,
    WIRED_HEADSET,
    UNKNOWN;

    public final boolean isExternal() {
        return this == BLUETOOTH || this == WIRED_HEADSET;
    }
}
