/*
 * Resumes a suspended transact call: invokeSuspend stores the delivered value, sets the sign bit
 * of mode and calls transact again with 0L, 0, null and this frame. It accepts any Continuation as
 * its parent, and owner is an extra slot not set here.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Suspension frame for BinderDispatcher.transact.
public final class SeventhContinuation extends ContinuationImpl {
    public Object result;
    public int mode;
    public final BinderDispatcher outer;
    public BinderDispatcher owner;

    public SeventhContinuation(BinderDispatcher proxy, Continuation continuation) {
        super(continuation);
        this.outer = proxy;
    }

    @Override
    public final Object invokeSuspend(Object raw) {
        this.result = raw;
        this.mode |= Integer.MIN_VALUE;
        return outer.transact(0L, 0, null, this);
    }
}
