/*
 * Frame object for AuthUiFlow.queryAuthSupport. It stores the resumed value and re-enters
 * queryAuthSupport with this frame.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NodeStepLContinuation extends ContinuationImpl {
    public Object result;
    public final AuthUiFlow owner;
    public int label;

    public NodeStepLContinuation(AuthUiFlow owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit alone, so label 2 reads -2147483646 and still carries step 2 in its
        // low bits.
        label |= Integer.MIN_VALUE;
        return owner.queryAuthSupport(this);
    }
}
