/*
 * Keeps the state of a suspended UsbBufferedStream.flush call. On resume, p stores the result,
 * sets the sign bit of label and calls flush again with itself.
 */
package app.elvilio;

public final class ResumableContinuation extends G5.c_2 {

    public UsbBufferedStream savedStream;

    public int label;

    public final UsbBufferedStream owner;

    public Object result;

    public ResumableContinuation(UsbBufferedStream stream, G5.c_2 completion) {
        super(completion);
        this.owner = stream;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.flush(this);
    }
}
