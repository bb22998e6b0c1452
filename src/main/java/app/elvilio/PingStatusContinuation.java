/*
 * Keeps the suspended state of PingServiceProxy.getPingStatus. invokeSuspend stores the result,
 * sets label's top bit to mark a resumption, and re-enters getPingStatus with 0 and this frame.
 */
package app.elvilio;

public final class PingStatusContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final PingServiceProxy receiver;

    public PingStatusContinuation(PingServiceProxy pingServiceProxy, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.receiver = pingServiceProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.getPingStatus(0, this);
    }
}
