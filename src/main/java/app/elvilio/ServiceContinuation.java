/*
 * Stores the suspended state of ServiceClient.request. On resumption it saves the value in result,
 * sets the sign bit of label and calls request(0, this) again with this frame.
 */
package app.elvilio;

import G5.ContinuationImpl;
import app.transport.ServiceClient;

public final class ServiceContinuation extends ContinuationImpl {
	public final ServiceClient service;
	public int label;
	public java.lang.Object result;

	public ServiceContinuation(ServiceClient serviceClient, ContinuationImpl completion) {
		super(completion);
		this.service = serviceClient;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.service.request(0, this);
	}
}
