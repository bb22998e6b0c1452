/*
 * Touch phases, each with a one-byte code, from 0 for INVALID to 3 for END.
 */
package app.elvilio;

public enum TouchAction {
    INVALID((byte)0),
    BEGIN((byte)1),
    MOVE((byte)2),
    END((byte)3);

    public final byte code;

    private TouchAction(byte b) {
        this.code = b;
    }
}
