package app.ui.actions;

/**
 * A coroutine body that does nothing beyond z5.a.e(result) and returns z5.F_2.a.
 */
public final class ForegroundCoroutine extends G5.j implements O5.c_2 {
    @Override
    public final Object j(Object scope, Object completion) {
        h7.u_2 coroutineScope = (h7.u_2) scope;
        // Each call runs on a new instance from m, so this instance is never resumed itself.
        ForegroundCoroutine coroutine = (ForegroundCoroutine) m((E5.d_2) completion, coroutineScope);
        z5.F_2 unit = z5.F_2.a;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 completion, Object value) {
        // The value argument is ignored. The instance is always built with arity 2.
        return new ForegroundCoroutine(2, completion);
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        return z5.F_2.a;
    }

    public ForegroundCoroutine(int arity, E5.d_2 completion) {
        super(arity, completion);
    }
}
