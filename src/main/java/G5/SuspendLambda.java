package G5;

/** Hand-on: G5.SuspendLambda names kotlin.coroutines.jvm.internal.SuspendLambda; m(completion, value) is its
 * create(value, completion). */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return create(completion, value);
    }

    /** create with its arguments in the order some decompiled lambdas override it; hands on to m. */
    public kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation completion, Object value) {
        return m(completion, value);
    }

    public kotlin.coroutines.Continuation m(kotlin.coroutines.Continuation completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }
}
