/*
 * Resumes a suspended uploadRecord call: invokeSuspend stores the delivered value, sets the sign
 * bit of mode and calls uploadRecord again with null and this frame; bytes is an extra byte-array
 * slot that the frame carries.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.transport.ServiceClient;

// Suspension frame for ServiceClient.uploadRecord.
public final class NinthContinuation extends ContinuationImpl {
    public byte[] bytes;
    public Object result;
    public int mode;
    public final ServiceClient outer;

    public NinthContinuation(ServiceClient client, ContinuationImpl inner) {
        super(inner);
        this.outer = client;
    }

    @Override
    public final Object invokeSuspend(Object raw) {
        this.result = raw;
        this.mode |= Integer.MIN_VALUE;
        return outer.uploadRecord(null, this);
    }
}
