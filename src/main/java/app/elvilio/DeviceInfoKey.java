/*
 * Four keys with fixed integer codes 0 to 3, following declaration order.
 */
package app.elvilio;

public enum DeviceInfoKey {
    SKU(0),
    SERIAL_NUMBER(1),
    HARDWARE_SERIAL_NUMBER(2),
    INCOGNITO_MODE(3);

    public final int code;

    DeviceInfoKey(int code) {
        this.code = code;
    }
}
