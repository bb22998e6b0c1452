/*
 * Continuation for ManagementServiceProxy.getStatus, which takes no argument besides this object.
 */
package app.elvilio;

public final class CoroutineState3 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final ManagementServiceProxy proxy;

    public CoroutineState3(ManagementServiceProxy managementServiceProxy, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.proxy = managementServiceProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the resumption with the sign bit of labelState, leaving the label in the lower
        // bits unchanged, then re-enters getStatus.
        this.labelState |= Integer.MIN_VALUE;
        return proxy.getStatus(this);
    }
}
