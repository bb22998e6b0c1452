/*
 * Carries suspension state for AuthUiFlow.completeBinding; each resumption records the result and
 * hands this object back to completeBinding.
 */
package app.device2;

import app.hardware.usb.AuthFlow;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends G5.c_2 {
    public AuthUiFlow L$0;
    public AuthFlow L$1;
    public String L$2;
    public Object result;
    public int label;
    public final AuthUiFlow this$0;

    public ResultContinuation(AuthUiFlow dashboardController, G5.c_2 continuation) {
        super(continuation);
        this.this$0 = dashboardController;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // Flag the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        // Passes false and this object back into completeBinding and returns whatever it returns
        // unchanged.
        return this.this$0.completeBinding(false, this);
    }
}
