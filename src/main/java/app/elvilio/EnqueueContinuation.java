/*
 * Keeps the suspended state of BinderDataQueue.enqueue across suspension, including the pending
 * bytes and a mutex. invokeSuspend records the resumed value, flags the re-entry in the sign bit
 * of resultState, and calls enqueue again with a null argument and itself.
 */
package app.elvilio;

public final class EnqueueContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final BinderDataQueue queue;
    public BinderDataQueue owner;
    public byte[] bytes;
    public kotlinx.coroutines.sync.Mutex params;
    public int resultState;
    public Object result;

    public EnqueueContinuation(BinderDataQueue queue, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.queue = queue;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        resultState |= Integer.MIN_VALUE;
        return queue.enqueue(null, this);
    }
}
