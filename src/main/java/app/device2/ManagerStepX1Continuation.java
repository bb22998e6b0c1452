/*
 * Holds only the last result and a label for calls of UsbDeviceViewModel.saveDevice.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ManagerStepX1Continuation extends G5.c_2 {
    public final UsbDeviceViewModel manager;
    public Object result;
    public int label;

    public ManagerStepX1Continuation(UsbDeviceViewModel manager, G5.c_2 continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object p(Object obj) {
        result = obj;
        // Sets the sign bit and keeps the low bits, then calls saveDevice with null and this
        // object.
        label |= Integer.MIN_VALUE;
        return manager.saveDevice(null, this);
    }
}
