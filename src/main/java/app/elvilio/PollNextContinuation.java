/*
 * Resumes BatteryEventQueue.pollNext after a suspension; immediate holds a mutex across the pause.
 */
package app.elvilio;

public final class PollNextContinuation extends G5.c_2 {
    public final BatteryEventQueue queue;
    public BatteryEventQueue owner;
    public kotlinx.coroutines.sync.MutexImpl immediate;
    public int resultState;
    public Object result;

    public PollNextContinuation(BatteryEventQueue batteryEventQueue, G5.c_2 completion) {
        super(completion);
        this.queue = batteryEventQueue;
    }

    @Override
    public final Object p(Object value) {
        result = value;
        // The sign bit marks this frame as resumed when pollNext is re-entered.
        resultState |= Integer.MIN_VALUE;
        return queue.pollNext(this);
    }
}
