/*
 * Saved state for a suspended RemoteBackupProxy.getFile call; resuming stores the incoming result,
 * sets the sign bit of mode to mark the frame as resumed, and calls getFile again with this frame.
 */
package app.elvilio;

import app.continuation.ContinuationImpl;

// Suspension frame for RemoteBackupProxy.getFile.
public final class SecondContinuation extends ContinuationImpl {
    public Object result;
    public int mode;
    public final RemoteBackupProxy outer;

    public SecondContinuation(RemoteBackupProxy proxy, ContinuationImpl inner) {
        super(inner);
        this.outer = proxy;
    }

    @Override
    public final Object invokeSuspend(Object raw) {
        this.result = raw;
        this.mode |= Integer.MIN_VALUE;
        return outer.getFile(null, this);
    }
}
