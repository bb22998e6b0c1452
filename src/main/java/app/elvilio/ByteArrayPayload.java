/*
 * PayloadRecord subtype that forwards its flags, type and data unchanged to the superclass.
 */
package app.elvilio;

public final class ByteArrayPayload extends PayloadRecord {
    public ByteArrayPayload(boolean isFirst, boolean isLast, int type, byte[] data) {
        super(isFirst, isLast, type, data);
    }
}
