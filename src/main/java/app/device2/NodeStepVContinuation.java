/*
 * Frame object for AuthUiFlow.requestUnbinding. It records the resumed value and re-enters
 * requestUnbinding with this frame.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NodeStepVContinuation extends ContinuationImpl {
    public AuthUiFlow cachedNode;
    public final AuthUiFlow owner;

    public Object result;

    public int label;

    public NodeStepVContinuation(AuthUiFlow owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets only the sign bit: label 1 becomes -2147483647, and the low bits keep step 1.
        label |= Integer.MIN_VALUE;
        return owner.requestUnbinding(this);
    }
}
