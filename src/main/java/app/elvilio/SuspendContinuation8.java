/*
 * Keeps the state of a suspended ServiceClient.applySettings call. On resume, p stores the result,
 * sets the sign bit of label and calls applySettings again with null and itself.
 */
package app.elvilio;

import app.transport.ServiceClient;

public final class SuspendContinuation8 extends G5.c_2 {

    public Object result;

    public int label;

    public final ServiceClient owner;

    public SuspendContinuation8(ServiceClient serviceClient, G5.c_2 completion) {
        super(completion);
        this.owner = serviceClient;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.applySettings(null, this);
    }
}
