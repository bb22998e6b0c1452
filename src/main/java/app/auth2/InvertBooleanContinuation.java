/*
 * Suspending two-argument lambda that returns the negation of the Boolean it receives. invoke
 * builds a fresh instance through create, which carries the argument in value, then runs
 * invokeSuspend on it, so a call with true yields false.
 */
package app.auth2;

import kotlin.coroutines.Continuation;
import app.core.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.suspend.SuspendLambda;
import app.functions.SuspendFunction2;

public final class InvertBooleanContinuation extends SuspendLambda implements SuspendFunction2 {
    public boolean value;

    public InvertBooleanContinuation(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Boolean p1_val = (Boolean) p1;
        // Unboxing here makes a null first argument fail with NullPointerException before any
        // instance is created.
        p1_val.booleanValue();
        return ((InvertBooleanContinuation) create(p1_val, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation m(Continuation completion, Object value) {
        InvertBooleanContinuation result = new InvertBooleanContinuation(2, completion);
        result.value = (Boolean) value;
        return result;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.e(input);
        return Boolean.valueOf(!this.value);
    }
}
