package app.continuation;

/** Hand-on: app.continuation.ContinuationImpl names kotlin.coroutines.jvm.internal.ContinuationImpl. */
public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(kotlin.coroutines.Continuation completion) {
        super(completion);
    }
}
