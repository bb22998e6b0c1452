/*
 * A PayloadRecord subtype that passes both flags, the code and the payload to its parent
 * unchanged.
 */
package app.elvilio;

public final class TimestampCommand extends PayloadRecord {
    public TimestampCommand(boolean primaryFlag, boolean secondaryFlag, int code, byte[] payload) {
        super(primaryFlag, secondaryFlag, code, payload);
    }
}
