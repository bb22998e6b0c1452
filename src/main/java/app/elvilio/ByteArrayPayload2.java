/*
 * Wraps a byte array in a TimedCount built with arguments 0L and 2.
 */
package app.elvilio;

public final class ByteArrayPayload2 extends TimedCount {
	public final byte[] payload;

	public ByteArrayPayload2(byte[] payload) {
		super(0L, 2);
		this.payload = payload;
	}
}
