/*
 * Continuation for UsbDeviceViewModel.isHostReady. When resumed it stores the result, sets the top
 * bit of label while keeping its lower bits, and calls isHostReady again with itself.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RootResumeContinuation extends ContinuationImpl {

    public final UsbDeviceViewModel viewModel;

    public Object result;

    public int label;

    public RootResumeContinuation(UsbDeviceViewModel viewModel, ContinuationImpl previousStep) {
        super(previousStep);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return viewModel.isHostReady(this);
    }
}
