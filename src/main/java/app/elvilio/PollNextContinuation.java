/*
 * Keeps the suspended state of BatteryEventQueue.pollNext, including a MutexImpl field.
 * invokeSuspend stores the resumed value, sets the sign bit of resultState to mark re-entry, and
 * calls pollNext again with itself.
 */
package app.elvilio;

public final class PollNextContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final BatteryEventQueue queue;
    public BatteryEventQueue owner;
    public kotlinx.coroutines.sync.MutexImpl immediate;
    public int resultState;
    public Object result;

    public PollNextContinuation(BatteryEventQueue batteryEventQueue, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.queue = batteryEventQueue;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        resultState |= Integer.MIN_VALUE;
        return queue.pollNext(this);
    }
}
