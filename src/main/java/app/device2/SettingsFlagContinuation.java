/*
 * Carries one suspended call to DeviceConfig.setClipboard and re-enters that method with itself
 * once resumed.
 */
package app.device2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsFlagContinuation extends G5.c_2 {
    public DeviceConfig store;
    public boolean enabled;
    public Object value;
    public int state;
    public final DeviceConfig store2;

    public SettingsFlagContinuation(DeviceConfig deviceConfig, Continuation cVar) {
        super(cVar);
        this.store2 = deviceConfig;
    }

    @Override
    public final Object p(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        // Every resumption passes false here, not the flag from the first call, and the sign bit
        // set just before marks the call as a resumption.
        return this.store2.setClipboard(false, this);
    }
}
