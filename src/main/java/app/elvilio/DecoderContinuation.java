/*
 * Stores the suspended state of AacDecoder.processResponses. invokeSuspend saves the resumed value
 * in result, sets the sign bit of label and re-enters processResponses with this frame.
 */
package app.elvilio;

import G5.ContinuationImpl;

public final class DecoderContinuation extends ContinuationImpl {
	public final AacDecoder store;
	public AacDecoder lastStore;
	public int label;
	public java.lang.Object result;

	public DecoderContinuation(AacDecoder decoder, ContinuationImpl completion) {
		super(completion);
		this.store = decoder;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return AacDecoder.processResponses(this.store, this);
	}
}
