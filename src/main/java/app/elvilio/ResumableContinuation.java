package app.elvilio;

public final class ResumableContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public UsbBufferedStream savedStream;

    public int label;

    public final UsbBufferedStream owner;

    public Object result;

    public ResumableContinuation(UsbBufferedStream stream, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = stream;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.flush(this);
    }
}
