/*
 * Carries suspension state for DeviceConfig.setModelName; each resumption records the result and
 * hands this object back to setModelName.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateLoadContinuation extends G5.c_2 {
    public DeviceConfig L$0;
    public String L$1;
    public Object result;
    public int label;
    public final DeviceConfig this$0;

    public StateLoadContinuation(DeviceConfig deviceConfig, G5.c_2 continuation) {
        super(continuation);
        this.this$0 = deviceConfig;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // Flag the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        // Passes null and this object back into setModelName and returns whatever it returns
        // unchanged.
        return this.this$0.setModelName(null, this);
    }
}
