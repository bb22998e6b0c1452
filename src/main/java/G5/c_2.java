package G5;

/** Hand-on: G5.c_2 names kotlin.coroutines.jvm.internal.ContinuationImpl; p is its invokeSuspend. */
public abstract class c_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public c_2(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return p(result);
    }

    public Object p(Object result) {
        throw new IllegalStateException("invokeSuspend has not been overridden");
    }
}
