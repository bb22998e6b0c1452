/*
 * Keeps a ServiceClient and passes the given G5.c_2 to its superclass; p stores its argument in
 * result, sets the sign bit of label while keeping the lower bits, then calls client.sendValue(0,
 * this) and returns that call's value.
 */
package app.elvilio;

import app.transport.ServiceClient;

public final class AsyncContinuation extends G5.c_2 {
    public final ServiceClient client;
    public int label;
    public Object result;

    public AsyncContinuation(ServiceClient serviceClient, G5.c_2 continuation) {
        super(continuation);
        this.client = serviceClient;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.client.sendValue(0, this);
    }
}
