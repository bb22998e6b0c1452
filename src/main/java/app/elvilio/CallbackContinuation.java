/*
 * Coroutine continuation for PersistLogFileProxy.readBytes. On resume it stores the result, sets
 * the top bit of state, and calls readBytes(0, this) again so the suspended read continues.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallbackContinuation extends ContinuationImpl {
    public final PersistLogFileProxy delegate;
    public Object result;
    public int state;

    public CallbackContinuation(PersistLogFileProxy persistLogFileProxy, ContinuationImpl continuation) {
        super(continuation);
        this.delegate = persistLogFileProxy;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.delegate.readBytes(0, this);
    }
}
