/*
 * Coroutine continuation for PowerServiceProxy.getPowerInfo. On resume it stores the result, sets
 * the top bit of state, and calls getPowerInfo(this) on the owner to continue the suspended call.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScopedContinuation extends ContinuationImpl {
    public final PowerServiceProxy owner;
    public Object result;
    public int state;

    public ScopedContinuation(PowerServiceProxy powerServiceProxy, ContinuationImpl continuation) {
        super(continuation);
        this.owner = powerServiceProxy;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.getPowerInfo(this);
    }
}
