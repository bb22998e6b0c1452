/*
 * Resume frame for PingServiceProxy.getPingStatus: p keeps the incoming value in result, sets
 * label's sign bit and calls getPingStatus again with 0 and this frame.
 */
package app.elvilio;

public final class PingStatusContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final PingServiceProxy receiver;

    public PingStatusContinuation(PingServiceProxy pingServiceProxy, G5.c_2 completion) {
        super(completion);
        this.receiver = pingServiceProxy;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.getPingStatus(0, this);
    }
}
