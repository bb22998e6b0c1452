/*
 * Resumes a suspended pingHost call: invokeSuspend keeps the delivered value in result, sets the
 * sign bit of mode and calls pingHost again with 0 and this frame.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension frame for PingServiceProxy.pingHost.
public final class TenthContinuation extends ContinuationImpl {
    public Object result;
    public int mode;
    public final PingServiceProxy outer;

    public TenthContinuation(PingServiceProxy proxy, ContinuationImpl inner) {
        super(inner);
        this.outer = proxy;
    }

    @Override
    public final Object invokeSuspend(Object raw) {
        this.result = raw;
        this.mode |= Integer.MIN_VALUE;
        return outer.pingHost(0, this);
    }
}
