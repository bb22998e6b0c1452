/*
 * PayloadRecord subtype that passes two ints and a byte array unchanged to its superclass.
 */
package app.elvilio;

public final class IndexedBinaryPayload extends PayloadRecord {
    public IndexedBinaryPayload(int i, int i2, byte[] bArr) {
        super(i, i2, bArr);
    }
}
