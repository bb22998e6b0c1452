/*
 * Frame object for AuthUiFlow.refreshDeviceState. It keeps the resumed value and calls
 * refreshDeviceState again with this frame.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NodeStepKContinuation extends ContinuationImpl {
    public Object result;
    public final AuthUiFlow owner;
    public int label;

    public NodeStepKContinuation(AuthUiFlow owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Only the sign bit changes: label 1 becomes -2147483647, and its low bits still read 1.
        label |= Integer.MIN_VALUE;
        return owner.refreshDeviceState(this);
    }
}
