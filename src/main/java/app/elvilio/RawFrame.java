/*
 * PayloadRecord subtype with no behavior of its own; both flags, the code and the bytes go
 * straight to PayloadRecord.
 */
package app.elvilio;

public final class RawFrame extends PayloadRecord {

    public RawFrame(boolean flag1, boolean flag2, int code, byte[] data) {
        super(flag1, flag2, code, data);
    }
}
