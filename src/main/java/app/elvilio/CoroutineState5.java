/*
 * Continuation for RemoteInvoker2.invokeRemoteWithArgs, resumed by re-entering that method with a
 * null first argument and itself.
 */
package app.elvilio;

public final class CoroutineState5 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final RemoteInvoker2 invoker;

    public CoroutineState5(RemoteInvoker2 remoteInvoker2, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.invoker = remoteInvoker2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call while the lower bits keep the saved label.
        this.labelState |= Integer.MIN_VALUE;
        return invoker.invokeRemoteWithArgs(null, this);
    }
}
