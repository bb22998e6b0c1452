/*
 * Resumption object for BinderDispatcher.invokeLocal. It stores the resumed value, sets label's
 * sign bit and re-enters invokeLocal with itself, passing null, 0 and null.
 */
package app.elvilio;

public final class InvokeLocalContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final BinderDispatcher owner;

    public InvokeLocalContinuation(BinderDispatcher binderDispatcher, G5.c_2 continuation) {
        super(continuation);
        this.owner = binderDispatcher;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.invokeLocal(null, 0, null, this);
    }
}
