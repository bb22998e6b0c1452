/*
 * Continuation for UsbDeviceViewModel.checkSessionActive. On resumption it saves the result, sets
 * label's top bit without clearing its other bits, and re-enters checkSessionActive with null for
 * both leading arguments and itself as the continuation.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RootStartContinuation extends ContinuationImpl {

    public Object result;

    public final UsbDeviceViewModel viewModel;

    public int label;

    public RootStartContinuation(UsbDeviceViewModel viewModel, ContinuationImpl previousStep) {
        super(previousStep);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return viewModel.checkSessionActive(null, null, this);
    }
}
