/*
 * Passes type, size and bytes straight to PayloadRecord and adds nothing.
 */
package app.elvilio;

public final class SizedByteBuffer extends PayloadRecord {
	public SizedByteBuffer(int type, int size, byte[] bytes) {
		super(type, size, bytes);
	}
}
