/*
 * Coroutine continuation for CoroutineUtilsKt.load. On resume it stores the result, sets the top
 * bit of state, and calls load(null, 0, null, this) to continue the suspended load.
 */
package app.elvilio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import rpc.CoroutineUtilsKt;

public final class LoadingContinuation extends ContinuationImpl {
    public Object result;
    public int state;

    public LoadingContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return CoroutineUtilsKt.load(null, 0, null, this);
    }
}
