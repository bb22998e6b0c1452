/*
 * Suspension frame for PingServiceProxy.sendPingBurst: resuming stores the value, sets
 * labelState's sign bit and calls sendPingBurst(0, 0, this) on the service.
 */
package app.elvilio;

public final class PingBurstContinuation extends G5.c_2 {
    public Object result;
    public int labelState;
    public final PingServiceProxy service;

    public PingBurstContinuation(PingServiceProxy service, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.service = service;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return service.sendPingBurst(0, 0, this);
    }
}
