/*
 * Keeps a view model reference, the last result and a label for calls of
 * UsbDeviceViewModel.refreshDevices.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ManagerStepJ1Continuation extends G5.c_2 {
    public UsbDeviceViewModel viewModel;
    public Object result;
    public final UsbDeviceViewModel manager;
    public int label;

    public ManagerStepJ1Continuation(UsbDeviceViewModel manager, G5.c_2 continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object p(Object obj) {
        result = obj;
        // Sets only the top bit; label 0 becomes Integer.MIN_VALUE. Then it calls refreshDevices
        // with null and this.
        label |= Integer.MIN_VALUE;
        return manager.refreshDevices(null, this);
    }
}
