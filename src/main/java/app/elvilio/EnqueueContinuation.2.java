/*
 * Resume frame for BatteryEventQueue.enqueue: L$0 to L$5 keep the queue, an Object, an Integer,
 * two Function1 values and a Mutex across a suspension. p stores the resumed value, sets label's
 * sign bit and calls enqueue again with four nulls and this frame.
 */
package app.elvilio;

final class BatteryQueueEnqueueContinuation extends G5.c_2 {
    public BatteryEventQueue L$0;
    public Object L$1;
    public Integer L$2;
    public kotlin.jvm.functions.Function1 L$3;
    public kotlin.jvm.functions.Function1 L$4;
    public kotlinx.coroutines.sync.Mutex L$5;
    public Object result;
    public int label;
    public final BatteryEventQueue receiver;

    public BatteryQueueEnqueueContinuation(BatteryEventQueue batteryEventQueue, G5.c_2 completion) {
        super(completion);
        this.receiver = batteryEventQueue;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.enqueue(null, null, null, null, this);
    }
}
