/*
 * Keeps the suspended state of FlashTransferSession.getCapabilities. lock, iterator and session
 * hold values that method saves across suspensions. invokeSuspend stores the value it is resumed
 * with, sets the sign bit of label and calls getCapabilities again with this object.
 */
package app.elvilio;

import java.util.Iterator;

// Coroutine state for FlashTransferSession.getCapabilities.
public final class ResumingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlinx.coroutines.sync.Mutex lock;
    public Iterator iterator;
    public final FlashTransferSession owner;
    public Object result;
    public FlashTransferSession session;
    public int label;

    public ResumingContinuation(FlashTransferSession flashTransferSession, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = flashTransferSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCapabilities(this);
    }
}
