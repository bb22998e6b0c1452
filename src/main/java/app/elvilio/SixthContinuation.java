/*
 * Saved state for a suspended RemoteBlobStore.openFile call; resuming stores the incoming result,
 * sets mode's sign bit to mark the frame as resumed, and calls openFile again with this frame.
 */
package app.elvilio;

import app.continuation.ContinuationImpl;

// Suspension frame for RemoteBlobStore.openFile.
public final class SixthContinuation extends ContinuationImpl {
    public Object result;
    public int mode;
    public final RemoteBlobStore outer;

    public SixthContinuation(RemoteBlobStore store, ContinuationImpl inner) {
        super(inner);
        this.outer = store;
    }

    @Override
    public final Object invokeSuspend(Object raw) {
        this.result = raw;
        this.mode |= Integer.MIN_VALUE;
        return outer.openFile(null, this);
    }
}
