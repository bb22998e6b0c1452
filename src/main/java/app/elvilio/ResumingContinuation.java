/*
 * Keeps FlashTransferSession.getCapabilities' suspended state, with fields for a Mutex, an
 * iterator and a session. p saves the resumed value, sets the sign bit of label, and calls
 * getCapabilities again with this object.
 */
package app.elvilio;

import java.util.Iterator;

// Coroutine state for FlashTransferSession.getCapabilities.
public final class ResumingContinuation extends G5.c_2 {
    public kotlinx.coroutines.sync.Mutex lock;
    public Iterator iterator;
    public final FlashTransferSession owner;
    public Object result;
    public FlashTransferSession session;
    public int label;

    public ResumingContinuation(FlashTransferSession flashTransferSession, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = flashTransferSession;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCapabilities(this);
    }
}
