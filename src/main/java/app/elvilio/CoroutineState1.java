/*
 * Suspension frame for ServiceClient.readString: resuming stores the value in result, sets the
 * sign bit of labelState and re-enters readString with this frame.
 */
package app.elvilio;

import app.transport.ServiceClient;

public final class CoroutineState1 extends G5.c_2 {
    public Object result;
    public int labelState;
    public final ServiceClient client;

    public CoroutineState1(ServiceClient serviceClient, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.client = serviceClient;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return client.readString(this);
    }
}
