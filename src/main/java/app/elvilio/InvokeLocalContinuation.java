/*
 * Holds suspension state for BinderDispatcher.invokeLocal and re-enters that method when the
 * coroutine resumes.
 */
package app.elvilio;

public final class InvokeLocalContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final BinderDispatcher owner;

    public InvokeLocalContinuation(BinderDispatcher binderDispatcher, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = binderDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marking the sign bit of label is the standard coroutine signal that invokeLocal is
        // resuming from this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invokeLocal(null, 0, null, this);
    }
}
