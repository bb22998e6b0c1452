/*
 * Resume state for RemoteInterfaceProxy.readIndexed. It stores the result, sets the sign bit of
 * label, and re-enters readIndexed with 0 and itself.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThrowingContinuation extends ContinuationImpl {
    public Object result;
    public final RemoteInterfaceProxy owner;
    public int label;

    public ThrowingContinuation(RemoteInterfaceProxy owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.readIndexed(0, this);
    }
}
