/*
 * Resume frame for ServiceClient.readLong: L$0 keeps a byte array across suspension. p records the
 * resumed value in result, sets label's sign bit and calls readLong again with this frame.
 */
package app.elvilio;

import app.transport.ServiceClient;

public final class ReadLongContinuation extends G5.c_2 {
    public byte[] L$0;
    public Object result;
    public int label;
    public final ServiceClient receiver;

    public ReadLongContinuation(ServiceClient serviceClient, G5.c_2 completion) {
        super(completion);
        this.receiver = serviceClient;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.readLong(this);
    }
}
