/*
 * PayloadRecord subtype that passes two flags, an int and a byte array unchanged to its
 * superclass.
 */
package app.elvilio;

public final class FlaggedBinaryPayloadB extends PayloadRecord {
    public FlaggedBinaryPayloadB(boolean z, boolean z2, int i, byte[] bArr) {
        super(z, z2, i, bArr);
    }
}
