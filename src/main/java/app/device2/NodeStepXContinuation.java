/*
 * Keeps the last result and a label for calls of AuthUiFlow.startRecovery, which p calls on owner.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NodeStepXContinuation extends G5.c_2 {
    public final AuthUiFlow owner;

    public Object result;

    public int label;

    public NodeStepXContinuation(AuthUiFlow owner, G5.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(Object obj) {
        result = obj;
        // Sets the top bit of label and keeps its low bits; label 3 becomes -2147483645.
        label |= Integer.MIN_VALUE;
        return owner.startRecovery(this);
    }
}
