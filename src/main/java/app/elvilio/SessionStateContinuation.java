/*
 * Resumption object for ServiceClient.sendAndAck. It stores the value it is resumed with in data,
 * sets the sign bit of label while keeping the lower bits, and calls sendAndAck again with itself.
 */
package app.elvilio;

public final class SessionStateContinuation extends G5.c_2 {

    public final app.transport.ServiceClient owner;
    public app.transport.ServiceClient result;
    public Object data;
    public int label;

    public SessionStateContinuation(app.transport.ServiceClient serviceClient, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = serviceClient;
    }

    @Override
    public final Object p(Object obj) {
        this.data = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendAndAck(false, null, this);
    }
}
