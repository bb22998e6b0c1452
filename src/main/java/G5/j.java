package G5;

/** Hand-on: G5.j names kotlin.coroutines.jvm.internal.SuspendLambda; p is its invokeSuspend and m(completion, value)
 * its create(value, completion). */
public abstract class j extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public j(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return m(completion, value);
    }

    public kotlin.coroutines.Continuation m(kotlin.coroutines.Continuation completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return p(result);
    }

    public Object p(Object result) {
        throw new IllegalStateException("invokeSuspend has not been overridden");
    }
}
