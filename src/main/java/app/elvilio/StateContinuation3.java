/*
 * Holds the suspended state of FlashTransferSession.stopSession. savedSession, savedState and
 * savedHolder keep the session, a TransferState and a MutexImpl across a suspension. On resume,
 * invokeSuspend records the result, sets the sign bit of resultLabel and re-enters stopSession
 * with null and itself.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation3 extends ContinuationImpl {
    public FlashTransferSession savedSession;
    public TransferState savedState;
    public kotlinx.coroutines.sync.MutexImpl savedHolder;
    public Object result;
    public int resultLabel;
    public final FlashTransferSession session;

    public StateContinuation3(FlashTransferSession flashTransferSession, ContinuationImpl continuation) {
        super(continuation);
        this.session = flashTransferSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.session.stopSession(null, this);
    }
}
