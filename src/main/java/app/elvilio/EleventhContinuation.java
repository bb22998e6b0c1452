/*
 * Resumes a suspended setFlags call: invokeSuspend keeps the delivered value in result, sets the
 * sign bit of mode and calls setFlags again with 0 and this frame.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension frame for RemoteFuseFile.setFlags.
public final class EleventhContinuation extends ContinuationImpl {
    public Object result;
    public int mode;
    public final RemoteFuseFile outer;

    public EleventhContinuation(RemoteFuseFile file, ContinuationImpl inner) {
        super(inner);
        this.outer = file;
    }

    @Override
    public final Object invokeSuspend(Object raw) {
        this.result = raw;
        this.mode |= Integer.MIN_VALUE;
        return outer.setFlags(0, this);
    }
}
