/*
 * Stores the suspended state of ServiceClient.connect. On resumption it saves the value in result,
 * sets the sign bit of label and calls connect(false, null, this) again with this frame.
 */
package app.elvilio;

import G5.ContinuationImpl;
import app.transport.ServiceClient;

public final class DeviceContinuation extends ContinuationImpl {
	public final ServiceClient device;
	public ServiceClient lastDevice;
	public int label;
	public java.lang.Object result;

	public DeviceContinuation(ServiceClient serviceClient, ContinuationImpl completion) {
		super(completion);
		this.device = serviceClient;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.device.connect(false, null, this);
	}
}
