/*
 * Keeps the suspended state of ServiceClient.waitForIdle. invokeSuspend stores the value it is
 * resumed with, sets the sign bit of label and calls waitForIdle again with this object.
 */
package app.elvilio;

import app.transport.ServiceClient;

// Coroutine state for ServiceClient.waitForIdle.
public final class LoadContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServiceClient owner;
    public Object result;
    public int label;

    public LoadContinuation2(ServiceClient client, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.waitForIdle(this);
    }
}
