/*
 * Stores the suspended state of ServiceClient.startReverse. On resumption it saves the value in
 * result, sets the sign bit of label and calls startReverse(null, this) again with this frame.
 */
package app.elvilio;

import G5.ContinuationImpl;
import app.transport.ServiceClient;

public final class ReverseContinuation extends ContinuationImpl {
	public final ServiceClient owner;
	public int label;
	public java.lang.Object result;

	public ReverseContinuation(ServiceClient serviceClient, ContinuationImpl completion) {
		super(completion);
		this.owner = serviceClient;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.owner.startReverse(null, this);
	}
}
