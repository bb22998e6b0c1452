/*
 * Resumption object for ServiceClient.prepareLegacy. It stores the resumed value, sets label's
 * sign bit and re-enters prepareLegacy with itself, returning that call's result.
 */
package app.elvilio;

import app.transport.ServiceClient;

public final class PrepareLegacyContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final ServiceClient owner;

    public PrepareLegacyContinuation(ServiceClient serviceClient, G5.c_2 continuation) {
        super(continuation);
        this.owner = serviceClient;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.prepareLegacy(this);
    }
}
