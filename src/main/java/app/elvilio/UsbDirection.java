/*
 * Names three directions with integer values -1, 1 and 2; no constant uses 0.
 */
package app.elvilio;

public enum UsbDirection {
    NONE(-1),
    EXPORT(1),
    IMPORT(2);

    public final int value;

    UsbDirection(int value) {
        this.value = value;
    }
}
