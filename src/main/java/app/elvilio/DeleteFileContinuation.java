/*
 * Suspension state for RemoteBlobStore.deleteFile; on resume it stores the result and re-enters
 * that method with itself.
 */
package app.elvilio;

public final class DeleteFileContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final RemoteBlobStore owner;

    public DeleteFileContinuation(RemoteBlobStore remoteBlobStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteBlobStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resumption, the usual Kotlin
        // coroutine convention before re-entering the suspend method.
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteFile(null, this);
    }
}
