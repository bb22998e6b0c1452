/*
 * Carries the saved state of a suspended ThemeAttributes.dispatch call. On resumption it stores
 * the result and re-enters dispatch with itself as the continuation.
 */
package app.elvilio;

import app.theme.ThemeAttributes;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public ResolveContinuation(Continuation continuation) {
        super(continuation);
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the label so that dispatch treats this call as a resumption rather
        // than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return ThemeAttributes.dispatch(null, 0, null, this);
    }
}
