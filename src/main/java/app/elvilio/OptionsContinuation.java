/*
 * Stores the suspended state of ServiceClient.applyOptions. On resumption it saves the value in
 * result, sets the sign bit of label and calls applyOptions(null, this) again with this frame.
 */
package app.elvilio;

import G5.ContinuationImpl;
import app.transport.ServiceClient;

public final class OptionsContinuation extends ContinuationImpl {
	public final ServiceClient owner;
	public int label;
	public java.lang.Object result;

	public OptionsContinuation(ServiceClient serviceClient, ContinuationImpl completion) {
		super(completion);
		this.owner = serviceClient;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.owner.applyOptions(null, this);
	}
}
