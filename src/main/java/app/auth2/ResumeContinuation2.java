/*
 * Continuation that stores the suspend state of DeviceHomeFragment.monitorSession. When resumed it
 * saves the result, sets the top bit of label and calls monitorSession again, passing itself so
 * the function can pick up where it left off.
 */
package app.auth2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.data.DeviceRepository;

public final class ResumeContinuation2 extends ContinuationImpl {
    public DeviceHomeFragment fragment;
    public DeviceRepository repository;
    public Object result;
    public int label;
    public final DeviceHomeFragment host;

    public ResumeContinuation2(DeviceHomeFragment host, ContinuationImpl completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the sign bit and keeps the lower bits of label
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return DeviceHomeFragment.monitorSession(this.host, this);
    }
}
