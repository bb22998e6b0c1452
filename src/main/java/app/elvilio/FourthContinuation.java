/*
 * Resumes a suspended release call: invokeSuspend keeps the delivered value in result, sets the
 * sign bit of mode and calls release again with this frame as continuation.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension frame for RemoteFuseFile.release.
public final class FourthContinuation extends ContinuationImpl {
    public Object result;
    public int mode;
    public final RemoteFuseFile outer;

    public FourthContinuation(RemoteFuseFile file, ContinuationImpl inner) {
        super(inner);
        this.outer = file;
    }

    @Override
    public final Object invokeSuspend(Object raw) {
        this.result = raw;
        this.mode |= Integer.MIN_VALUE;
        return outer.release(this);
    }
}
