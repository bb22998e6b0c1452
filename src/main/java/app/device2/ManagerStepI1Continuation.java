/*
 * Holds state kept between calls of UsbDeviceViewModel.startSession, including a Mutex, two
 * PendingStandaloneDevice slots, a step count, the last result and a label.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ManagerStepI1Continuation extends G5.c_2 {
    public Object savedFirst;
    public Object savedSecond;
    public Object savedThird;
    public Mutex lock;
    public Object savedFourth;
    public PendingStandaloneDevice pendingDevice;
    public PendingStandaloneDevice otherPendingDevice;
    public int stepCount;
    public Object result;
    public int label;
    public final UsbDeviceViewModel manager;

    public ManagerStepI1Continuation(UsbDeviceViewModel manager, G5.c_2 continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object p(Object obj) {
        result = obj;
        // Sets only the sign bit, so a label of 1 becomes -2147483647. The call then passes null,
        // null and this object.
        label |= Integer.MIN_VALUE;
        return manager.startSession(null, null, this);
    }
}
