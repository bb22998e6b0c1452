/*
 * Resume frame for RemoteFuseFile.open: invokeSuspend keeps the incoming value in result, sets
 * label's sign bit and calls open again with this frame as its only argument.
 */
package app.elvilio;

public final class FuseOpenContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final RemoteFuseFile receiver;

    public FuseOpenContinuation(RemoteFuseFile remoteFuseFile, G5.c_2 completion) {
        super(completion);
        this.receiver = remoteFuseFile;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.open(this);
    }
}
