/*
 * Keeps the locals of LogPackager.collectDeviceLog across suspensions and sends each resumption
 * back into that method with this object as its continuation.
 */
package app.feedback;

import continuations.ContinuationImpl;
import devicelog.DeviceLogReader;
import devicelog.DeviceLogSource;

public final class SuspendContinuation extends ContinuationImpl {
    public LogPackager packager;
    public DeviceLogSource logSource;
    public DeviceLogReader logReader;
    public int savedInt0;
    public int savedInt1;
    public Object result;
    public int label;
    public final LogPackager owner;

    public SuspendContinuation(LogPackager logPackager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = logPackager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells collectDeviceLog that this is a resumption, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectDeviceLog(null, this);
    }
}
