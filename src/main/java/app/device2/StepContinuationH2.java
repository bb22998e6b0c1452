/*
 * Carries suspension state for one UiActionHandler.dispatch call; each resumption records the
 * result and hands this object back to dispatch.
 */
package app.device2;

import app.auth.UiActionHandler;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuationH2 extends G5.c_2 {
    public Object result;
    public int label;
    public final UiActionHandler this$0;

    public StepContinuationH2(UiActionHandler uiActionHandler, Continuation continuation) {
        super(continuation);
        this.this$0 = uiActionHandler;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // Flag the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        // Passes null and this object into dispatch and returns whatever dispatch returns
        // unchanged.
        return this.this$0.dispatch(null, this);
    }
}
