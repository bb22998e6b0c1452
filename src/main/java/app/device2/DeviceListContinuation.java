/*
 * Carries one suspended call to DeviceConfig.selectDevicesOfType and re-enters that method with
 * itself when resumed.
 */
package app.device2;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeviceListContinuation extends G5.c_2 {
    public DeviceConfig store;
    public Iterator iterator;
    public int index;
    public Object value;
    public int state;
    public final DeviceConfig store2;

    public DeviceListContinuation(DeviceConfig deviceConfig, G5.c_2 cVar) {
        super(cVar);
        this.store2 = deviceConfig;
    }

    @Override
    public final Object p(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        // Every resumption passes 0 as the first argument, so the value given in the first call is
        // not carried by this argument.
        return this.store2.selectDevicesOfType(0, this);
    }
}
