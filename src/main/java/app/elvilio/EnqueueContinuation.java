/*
 * Resumes BinderDataQueue.enqueue after a suspension; bytes and params keep the call's state
 * across the pause.
 */
package app.elvilio;

public final class EnqueueContinuation extends G5.c_2 {
    public final BinderDataQueue queue;
    public BinderDataQueue owner;
    public byte[] bytes;
    public kotlinx.coroutines.sync.Mutex params;
    public int resultState;
    public Object result;

    public EnqueueContinuation(BinderDataQueue queue, G5.c_2 completion) {
        super(completion);
        this.queue = queue;
    }

    @Override
    public final Object p(Object value) {
        result = value;
        resultState |= Integer.MIN_VALUE;
        // On resume the data argument is null, so the call depends on the state saved in this
        // object.
        return queue.enqueue(null, this);
    }
}
