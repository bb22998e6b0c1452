/*
 * Stores the suspended state of ElviLioSession.startRecording. On resumption it saves the value in
 * result, sets the sign bit of label and calls startRecording(this) again with this frame.
 */
package app.elvilio;

import G5.ContinuationImpl;

public final class RecordingContinuation extends ContinuationImpl {
	public final app.hardware.usb.ElviLioSession owner;
	public int label;
	public java.lang.Object result;

	public RecordingContinuation(app.hardware.usb.ElviLioSession repository, ContinuationImpl completion) {
		super(completion);
		this.owner = repository;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.owner.startRecording(this);
	}
}
