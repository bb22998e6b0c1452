/*
 * Frame for ServiceClient.readInt: p puts the value it receives in input, not in the byte array
 * result, sets bit 31 of state and calls readInt again with this object.
 */
package app.elvilio;

import app.transport.ServiceClient;

public final class ResumeContinuation2 extends G5.c_2 {
    public byte[] result;
    public final ServiceClient owner;
    public Object input;
    public int state;

    public ResumeContinuation2(ServiceClient owner, G5.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object obj) {
        this.input = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.readInt(this);
    }
}
