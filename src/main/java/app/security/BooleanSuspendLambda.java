/*
 * A suspend lambda that takes a Boolean and yields its negation. j makes a fresh instance through
 * create, which stores the flag, and then runs invokeSuspend on it.
 */
package app.security;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanSuspendLambda extends G5.j implements O5.c_2 {
    public boolean value;

    @Override
    public final Object j(Object obj, Object continuation) {
        Boolean flag = (Boolean) obj;
        // The result is discarded, but unboxing still throws if the argument is null.
        flag.booleanValue();

        return ((BooleanSuspendLambda) create(flag, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        BooleanSuspendLambda suspendLambda = new BooleanSuspendLambda(2, completion);
        suspendLambda.value = (Boolean) value;
        return suspendLambda;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        // value ^ true negates the flag, so true yields false and false yields true.
        return Boolean.valueOf(value ^ true);
    }

    public BooleanSuspendLambda(int i, Continuation completion) {
        super(i, completion);
    }
}
