/*
 * Suspension frame for RemoteFuseFile.write: on resumption it saves the value in result, sets
 * labelState's sign bit and calls write(0L, null, this) on the file.
 */
package app.elvilio;

public final class WriteBlockContinuation extends G5.c_2 {
    public Object result;
    public int labelState;
    public final RemoteFuseFile file;

    public WriteBlockContinuation(RemoteFuseFile remoteFuseFile, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.file = remoteFuseFile;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return file.write(0L, null, this);
    }
}
