/*
 * Holds the suspended state of PowerServiceProxy.getPowerState. On resume, invokeSuspend stores
 * the result, sets the sign bit of resultLabel and calls getPowerState again with itself.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation3 extends ContinuationImpl {
    public Object result;
    public int resultLabel;
    public final PowerServiceProxy this$0;

    public SuspendContinuation3(PowerServiceProxy powerServiceProxy, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = powerServiceProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.this$0.getPowerState(this);
    }
}
