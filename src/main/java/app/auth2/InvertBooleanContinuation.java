/*
 * Runs a one-step coroutine body that takes a Boolean and returns its negation as a boxed Boolean,
 * never suspending. invoke builds a fresh instance through create, which copies the argument into
 * value, and then runs invokeSuspend on that copy.
 */
package app.auth2;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class InvertBooleanContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean value;

    public InvertBooleanContinuation(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Boolean p1_val = (Boolean) p1;
        // Unboxing makes a null first argument fail here with a NullPointerException, before any
        // instance is created.
        p1_val.booleanValue();
        return ((InvertBooleanContinuation) create(p1_val, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        InvertBooleanContinuation result = new InvertBooleanContinuation(2, completion);
        result.value = (Boolean) value;
        return result;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        // Example: value true returns Boolean.FALSE, and false returns Boolean.TRUE.
        return Boolean.valueOf(!this.value);
    }
}
