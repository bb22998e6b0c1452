/*
 * Resume point for FlashTransferSession.listFiles. invokeSuspend stores the resumed value in
 * result and ORs the sign bit into state, which keeps the lower bits (state 1 becomes 0x80000001).
 * It then calls listFiles again with null and itself.
 */
package app.elvilio;

import java.util.ArrayList;

public final class ResumeContinuation10 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final FlashTransferSession owner;
    public ArrayList listA;
    public ArrayList listB;
    public FlashTransferSession stage;
    public Object result;
    public int state;

    public ResumeContinuation10(FlashTransferSession flashTransferSession, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = flashTransferSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.listFiles(null, this);
    }
}
