/*
 * Carries one suspended call to DeviceInitializer.waitAndProceed, keeping the result it is resumed
 * with and re-entering that method with itself.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuation extends G5.c_2 {
    public DeviceInitializer owner;
    public Object value;
    public int state;
    public final DeviceInitializer owner2;

    public ResolveContinuation(DeviceInitializer deviceInitializer, G5.c_2 cVar) {
        super(cVar);
        this.owner2 = deviceInitializer;
    }

    @Override
    public final Object p(Object obj) {
        this.value = obj;
        // The sign bit tells waitAndProceed that it is being resumed, not called fresh.
        this.state |= Integer.MIN_VALUE;
        return this.owner2.waitAndProceed(this);
    }
}
