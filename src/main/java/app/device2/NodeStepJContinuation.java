/*
 * Keeps a cached AuthUiFlow, the last result and a label for calls of
 * AuthUiFlow.handleAuthResponse.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NodeStepJContinuation extends G5.c_2 {
    public AuthUiFlow cachedNode;
    public final AuthUiFlow owner;
    public Object result;
    public int label;

    public NodeStepJContinuation(AuthUiFlow owner, G5.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(Object obj) {
        result = obj;
        // Sets only the top bit of label, then calls handleAuthResponse with two nulls and this
        // object.
        label |= Integer.MIN_VALUE;
        return owner.handleAuthResponse(null, null, this);
    }
}
