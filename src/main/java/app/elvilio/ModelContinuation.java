/*
 * Stores the suspended state of Session.load. On resumption it saves the value in result, sets the
 * sign bit of label and calls load(this) again so the method can pick up from this frame.
 */
package app.elvilio;

import G5.ContinuationImpl;

public final class ModelContinuation extends ContinuationImpl {
	public int label;
	public final Session owner;
	public java.lang.Object result;

	public ModelContinuation(Session session, ContinuationImpl completion) {
		super(completion);
		this.owner = session;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.owner.load(this);
	}
}
