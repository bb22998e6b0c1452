/*
 * Resume point for BinderDispatcher.handleTransact. invokeSuspend keeps the resumed value in input
 * and ORs the sign bit into state so its lower bits survive. It then calls handleTransact again
 * with null and itself.
 */
package app.elvilio;

public final class ResumeContinuation22 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public long offset;
    public Object input;
    public SampledBitTree stage;
    public BinderDispatcher result;
    public final BinderDispatcher owner;
    public int state;

    public ResumeContinuation22(BinderDispatcher binderDispatcher, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = binderDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.handleTransact(null, this);
    }
}
