/*
 * Continuation used by ServiceClient.readString: invokeSuspend stores the resumed result, flags
 * the resumption in labelState and calls readString again with this object.
 */
package app.elvilio;

import app.transport.ServiceClient;

public final class CoroutineState1 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final ServiceClient client;

    public CoroutineState1(ServiceClient serviceClient, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.client = serviceClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit marks the call as a resumption while keeping the lower bits of
        // the stored label intact.
        this.labelState |= Integer.MIN_VALUE;
        return client.readString(this);
    }
}
