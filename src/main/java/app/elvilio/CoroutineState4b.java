/*
 * Suspension frame for BatteryEventQueue.drainAll: on resumption it records the value in result,
 * sets the sign bit of labelState and calls drainAll on the queue given at construction, passing
 * this frame as continuation.
 */
package app.elvilio;

public final class CoroutineState4b extends G5.c_2 {
    public BatteryEventQueue queue;
    public kotlinx.coroutines.sync.Mutex mutex;
    public Object result;
    public int labelState;
    public final BatteryEventQueue batteryQueue;

    public CoroutineState4b(BatteryEventQueue batteryEventQueue, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.batteryQueue = batteryEventQueue;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        BatteryEventQueue batteryEventQueue = this.batteryQueue;
        return batteryEventQueue.drainAll(this);
    }
}
