/*
 * Stores the suspended state of FlashTransferStream.sendData. On resumption it saves the value in
 * input rather than result, sets the sign bit of label and calls sendData(0, null, this) again
 * with this frame.
 */
package app.elvilio;

import java.io.IOException;

import G5.ContinuationImpl;

public final class WriteChunkContinuation extends ContinuationImpl {
	public byte[] buffer;
	public Object input;
	public int label;
	public final FlashTransferStream stream;
	public FlashTransferStream lastStream;

	public WriteChunkContinuation(FlashTransferStream transferStream, ContinuationImpl completion) {
		super(completion);
		this.stream = transferStream;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		this.input = obj;
		this.label |= Integer.MIN_VALUE;
		return this.stream.sendData(0, null, this);
	}
}
