/*
 * Holds the suspended state of DeviceInitializer.waitAndProceed so that call can continue after a
 * suspension.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {
    public DeviceInitializer owner;
    public Object value;
    public int state;
    public final DeviceInitializer owner2;

    public ResolveContinuation(DeviceInitializer deviceInitializer, ContinuationImpl cVar) {
        super(cVar);
        this.owner2 = deviceInitializer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // The sign bit tells waitAndProceed to resume from this frame instead of starting fresh.
        this.state |= Integer.MIN_VALUE;
        return this.owner2.waitAndProceed(this);
    }
}
