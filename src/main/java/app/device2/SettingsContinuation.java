/*
 * Carries one suspended call to DeviceConfig.setMicrophone, storing the resumed result and
 * re-entering that method with itself.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsContinuation extends G5.c_2 {
    public DeviceConfig store;
    public boolean enabled;
    public Object value;
    public int state;
    public final DeviceConfig store2;

    public SettingsContinuation(DeviceConfig deviceConfig, G5.c_2 cVar) {
        super(cVar);
        this.store2 = deviceConfig;
    }

    @Override
    public final Object p(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        // Every resumption passes false, so the flag given in the first call is not carried by
        // this argument.
        return this.store2.setMicrophone(false, this);
    }
}
