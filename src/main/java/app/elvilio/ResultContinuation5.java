/*
 * Resume point for ServiceClient.sendPair: when resumed it stores the result, sets the sign bit of
 * state and calls sendPair(0, 0, this), passing itself with those fields.
 */
package app.elvilio;

import app.transport.ServiceClient;

/**
 * Continuation that re-enters {@code ServiceClient.sendPair} when resumed.
 */
public final class ResultContinuation5 extends G5.ContinuationImpl {
    public final ServiceClient target;
    public Object result;
    public int state;

    public ResultContinuation5(ServiceClient serviceClient, G5.ContinuationImpl completion) {
        super(completion);
        this.target = serviceClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.target.sendPair(0, 0, this);
    }
}
