/*
 * Suspension frame for RemoteInterfaceProxy.readConfig; on resume it records the result and calls
 * readConfig again.
 */
package app.elvilio;

public final class ReadConfigContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final RemoteInterfaceProxy owner;

    public ReadConfigContinuation(RemoteInterfaceProxy remoteInterfaceProxy, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteInterfaceProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting Integer.MIN_VALUE in label is the standard Kotlin mark of a resumed suspend
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.readConfig(this);
    }
}
