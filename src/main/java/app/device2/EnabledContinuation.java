/*
 * Carries suspension state for AudioRouteController.publishState; each resumption records the
 * result and hands this object back to publishState.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EnabledContinuation extends G5.c_2 {
    public AudioRouteController L$0;
    public boolean L$1;
    public Object result;
    public int label;
    public final AudioRouteController this$0;

    public EnabledContinuation(AudioRouteController audioRouteController, G5.c_2 continuation) {
        super(continuation);
        this.this$0 = audioRouteController;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // Flag the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        // Passes false and this object back into publishState and returns whatever it returns
        // unchanged.
        return this.this$0.publishState(false, this);
    }
}
