/*
 * Resumes ServiceClient.readOptionalInt after a suspension, storing the delivered value and
 * re-entering that call with itself.
 */
package app.elvilio;

import app.transport.ServiceClient;

public final class SuspendContinuation2 extends G5.c_2 {
    public final ServiceClient owner;
    public byte[] bytes;
    public int resultState;
    public Object result;

    public SuspendContinuation2(ServiceClient owner, G5.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object value) {
        result = value;
        // The sign bit marks this frame as resumed.
        resultState |= Integer.MIN_VALUE;
        return owner.readOptionalInt(this);
    }
}
