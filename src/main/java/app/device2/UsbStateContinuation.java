/*
 * Continuation frame for DeviceConfig.setFloatButton. When resumed it stores the value in result,
 * sets the top bit of label, and calls setFloatButton(false, this) again on stateStore.
 * isFirstCall and stateOwner are never written by this class.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UsbStateContinuation extends ContinuationImpl {

    public boolean isFirstCall;

    public DeviceConfig stateOwner;

    public final DeviceConfig stateStore;

    public int label;

    public UsbStateContinuation(DeviceConfig receiver, ContinuationImpl continuation) {
        super(continuation);
        this.stateStore = receiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return stateStore.setFloatButton(false, this);
    }

    public Object result;
}
