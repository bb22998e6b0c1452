/*
 * Holds suspended state for ServiceClient.sendValue: invokeSuspend stores the resumed value in
 * result, sets the sign bit of label and calls sendValue again with 0 and this same object.
 */
package app.elvilio;

import app.transport.ServiceClient;

public final class AsyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServiceClient client;
    public int label;
    public Object result;

    public AsyncContinuation(ServiceClient serviceClient, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.client = serviceClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.client.sendValue(0, this);
    }
}
