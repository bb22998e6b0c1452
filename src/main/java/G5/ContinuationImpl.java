package G5;

/** Hand-on: G5.ContinuationImpl names kotlin.coroutines.jvm.internal.ContinuationImpl. */
public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(kotlin.coroutines.Continuation completion) {
        super(completion);
    }
}
