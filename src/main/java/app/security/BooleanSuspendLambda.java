package app.security;

public final class BooleanSuspendLambda extends G5.j implements O5.c_2 {
    public boolean value;

    @Override
    public final Object j(Object obj, Object continuation) {
        Boolean flag = (Boolean) obj;
        flag.booleanValue();

        // Builds a new instance for each call, then runs it with z5.F_2.a.
        return ((BooleanSuspendLambda) m((E5.d_2) continuation, flag)).p(z5.F_2.a);
    }

    /**
     * Each call creates a fresh instance, so a stored value is never shared.
     */
    @Override
    public final E5.d_2 m(E5.d_2 completion, Object value) {
        BooleanSuspendLambda suspendLambda = new BooleanSuspendLambda(2, completion);
        suspendLambda.value = (Boolean) value;
        return suspendLambda;
    }

    /**
     * Returns the negation of value: true gives false.
     */
    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        return Boolean.valueOf(value ^ true);
    }

    public BooleanSuspendLambda(int i, E5.d_2 completion) {
        super(i, completion);
    }
}
