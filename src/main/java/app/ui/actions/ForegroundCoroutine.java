package app.ui.actions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * A coroutine body that does nothing beyond z5.a.e(result) and returns z5.F_2.a.
 */
public final class ForegroundCoroutine extends G5.j implements O5.c_2 {
    @Override
    public final Object j(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Each call runs on a new instance from m, so this instance is never resumed itself.
        ForegroundCoroutine coroutine = (ForegroundCoroutine) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored. The instance is always built with arity 2.
        return new ForegroundCoroutine(2, completion);
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        return z5.F_2.a;
    }

    /** The form the feedback upload runs it in on the main thread: no completion, run at once by invoke. */
    public ForegroundCoroutine(int arity) {
        this(arity, null);
    }

    /** Runs the body on this instance; it does not suspend. */
    public final Object invoke() {
        return p(Unit.INSTANCE);
    }

    public ForegroundCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }
}
