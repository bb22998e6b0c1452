/*
 * A PayloadRecord whose type, id and payload all go straight to the superclass.
 */
package app.elvilio;

public final class TransferPacket extends PayloadRecord {
    public TransferPacket(int type, int id, byte[] payload) {
        super(type, id, payload);
    }
}
