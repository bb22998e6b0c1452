package app.elvilio;

import G5.ContinuationImpl;

// The frame of the vbinder connection's send of one frame (BinderDispatcher.send, which BinderTransactJob calls
// through the dispatcher's transmitter in the first commit).
public final class ConnectionContinuation extends ContinuationImpl {
	public final BinderDispatcher owner;
	public int label;
	public java.lang.Object result;

	public ConnectionContinuation(BinderDispatcher connection, ContinuationImpl completion) {
		super(completion);
		this.owner = connection;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		this.result = obj;
		// Marks a resume through the sign bit of label, so send continues from the stored result.
		this.label |= Integer.MIN_VALUE;
		return this.owner.send(null, this);
	}
}
