/*
 * Continuation for PingServiceProxy.sendPingBurst, re-entered on resumption with two zero
 * arguments and this object.
 */
package app.elvilio;

public final class PingBurstContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final PingServiceProxy service;

    public PingBurstContinuation(PingServiceProxy service, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the call as a resumption, keeping the label bits below it.
        this.labelState |= Integer.MIN_VALUE;
        return service.sendPingBurst(0, 0, this);
    }
}
