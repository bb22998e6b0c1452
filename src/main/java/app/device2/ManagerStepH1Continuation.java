/*
 * Holds state kept between calls of UsbDeviceViewModel.saveCard: three saved objects, a
 * DeviceConfig, two ints, the last result and a label.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ManagerStepH1Continuation extends G5.c_2 {
    public UsbDeviceViewModel viewModel;
    public Object savedFirst;
    public Object savedSecond;
    public Object savedThird;
    public DeviceConfig config;
    public int savedInt;
    public int savedSecondInt;
    public Object result;
    public int label;
    public final UsbDeviceViewModel manager;

    public ManagerStepH1Continuation(UsbDeviceViewModel manager, G5.c_2 continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object p(Object obj) {
        result = obj;
        // Only the top bit is set and the low bits stay; label 2 becomes -2147483646. saveCard
        // then gets null, 0, null and this object.
        label |= Integer.MIN_VALUE;
        return manager.saveCard(null, 0, null, this);
    }
}
