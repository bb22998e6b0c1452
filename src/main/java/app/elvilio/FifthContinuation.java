/*
 * Resumes a suspended enableSync call: invokeSuspend keeps the delivered value in result, sets the
 * sign bit of mode and calls enableSync again with false and this frame.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension frame for ClipboardProxy.enableSync.
public final class FifthContinuation extends ContinuationImpl {
    public Object result;
    public int mode;
    public final ClipboardProxy outer;

    public FifthContinuation(ClipboardProxy proxy, ContinuationImpl inner) {
        super(inner);
        this.outer = proxy;
    }

    @Override
    public final Object invokeSuspend(Object raw) {
        this.result = raw;
        this.mode |= Integer.MIN_VALUE;
        return outer.enableSync(false, this);
    }
}
