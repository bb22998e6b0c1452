/*
 * Suspension state for ServiceClient.prepareIfSupported; on resume it re-enters that method with
 * this continuation.
 */
package app.elvilio;

import app.transport.ServiceClient;

public final class PrepareIfSupportedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ServiceClient owner;

    public PrepareIfSupportedContinuation(ServiceClient serviceClient, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = serviceClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting Integer.MIN_VALUE in label is the standard Kotlin coroutine marker that this is
        // a resumed call rather than a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.owner.prepareIfSupported(this);
    }
}
