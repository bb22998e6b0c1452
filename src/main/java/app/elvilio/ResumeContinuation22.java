/*
 * Frame for BinderDispatcher.handleTransact: p stores the value it receives in input, sets bit 31
 * of state and calls handleTransact again with a null argument and this object, which also holds
 * an offset.
 */
package app.elvilio;

public final class ResumeContinuation22 extends G5.c_2 {
    public long offset;
    public Object input;
    public SampledBitTree stage;
    public BinderDispatcher result;
    public final BinderDispatcher owner;
    public int state;

    public ResumeContinuation22(BinderDispatcher binderDispatcher, G5.c_2 completion) {
        super(completion);
        this.owner = binderDispatcher;
    }

    @Override
    public final Object p(Object obj) {
        this.input = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.handleTransact(null, this);
    }
}
