/*
 * Continuation that resumes RemoteInvoker2.invokeRemoteNoArgs. invokeSuspend stores the resumed
 * value in result, sets label's sign bit while keeping its lower bits, and calls
 * invokeRemoteNoArgs again with itself.
 */
package app.elvilio;

import G5.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
    public Object result;
    public int label;
    public final RemoteInvoker2 owner;

    public ContinuationWrapper(RemoteInvoker2 owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.invokeRemoteNoArgs(this);
    }
}
