/*
 * Resumption object for RemoteBlobStore.deleteFile. It stores the resumed value, sets label's sign
 * bit and re-enters deleteFile with itself and a null first argument.
 */
package app.elvilio;

public final class DeleteFileContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final RemoteBlobStore owner;

    public DeleteFileContinuation(RemoteBlobStore remoteBlobStore, G5.c_2 continuation) {
        super(continuation);
        this.owner = remoteBlobStore;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteFile(null, this);
    }
}
