/*
 * Resume state for RemoteInvoker.invokeRemote. It stores the result, sets the sign bit of label,
 * and calls invokeRemote again with null and itself.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public Object result;
    public final RemoteInvoker owner;
    public int label;

    public StateMachineContinuation(RemoteInvoker remoteInvoker, ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteInvoker;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        
        return this.owner.invokeRemote(null, this);
    }
}
