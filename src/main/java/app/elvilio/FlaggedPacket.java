/*
 * PayloadRecord subtype passing both flags, code and payload straight through.
 */
package app.elvilio;

public final class FlaggedPacket extends PayloadRecord {
    public FlaggedPacket(boolean firstFlag, boolean secondFlag, int code, byte[] payload) {
        super(firstFlag, secondFlag, code, payload);
    }
}
