/*
 * Continuation for RemoteInterfaceProxy.readState, which takes only this object.
 */
package app.elvilio;

public final class ReadStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final RemoteInterfaceProxy proxy;

    public ReadStateContinuation(RemoteInterfaceProxy remoteInterfaceProxy, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.proxy = remoteInterfaceProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the resumption with the sign bit, leaving the stored label intact, before calling
        // readState again.
        this.labelState |= Integer.MIN_VALUE;
        return proxy.readState(this);
    }
}
