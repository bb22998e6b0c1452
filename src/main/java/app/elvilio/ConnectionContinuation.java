/*
 * Holds the suspended state of Connection.send. On resumption it stores the result, sets the
 * label's sign bit, and calls send again with a null first argument and itself.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectionContinuation extends ContinuationImpl {
	public final Connection owner;
	public int label;
	public java.lang.Object result;

	public ConnectionContinuation(Connection connection, ContinuationImpl completion) {
		super(completion);
		this.owner = connection;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.owner.send(null, this);
	}
}
