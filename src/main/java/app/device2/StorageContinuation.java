/*
 * Carries one suspended call to DeviceConfig.setAndroidSn, storing the result it is resumed with
 * and re-entering that method with itself.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StorageContinuation extends G5.c_2 {
    public DeviceConfig store;
    public String key;
    public Object value;
    public int state;
    public final DeviceConfig store2;

    public StorageContinuation(DeviceConfig deviceConfig, G5.c_2 cVar) {
        super(cVar);
        this.store2 = deviceConfig;
    }

    @Override
    public final Object p(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        // Every resumption passes null here instead of the string given in the first call.
        return this.store2.setAndroidSn(null, this);
    }
}
