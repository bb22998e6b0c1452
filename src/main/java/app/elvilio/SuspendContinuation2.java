/*
 * Keeps the suspended state of ServiceClient.readOptionalInt across suspension, including a byte
 * buffer. invokeSuspend saves the resumed value, marks re-entry in the sign bit of resultState,
 * and calls readOptionalInt again.
 */
package app.elvilio;

import app.transport.ServiceClient;

public final class SuspendContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServiceClient owner;
    public byte[] bytes;
    public int resultState;
    public Object result;

    public SuspendContinuation2(ServiceClient owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        resultState |= Integer.MIN_VALUE;
        return owner.readOptionalInt(this);
    }
}
