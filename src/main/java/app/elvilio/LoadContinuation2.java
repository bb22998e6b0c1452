/*
 * Holds ServiceClient.waitForIdle's suspended state: p stores the resumed value, sets the sign bit
 * of label, and re-enters waitForIdle with this object as its continuation.
 */
package app.elvilio;

import app.transport.ServiceClient;

// Coroutine state for ServiceClient.waitForIdle.
public final class LoadContinuation2 extends G5.c_2 {
    public final ServiceClient owner;
    public Object result;
    public int label;

    public LoadContinuation2(ServiceClient client, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = client;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.waitForIdle(this);
    }
}
