/*
 * Resumes a suspended sendFrame call: invokeSuspend stores the delivered value in result, sets the
 * sign bit of mode, and calls sendFrame again with this frame and fixed false and null arguments.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.transport.ServiceClient;

// Suspension frame for ServiceClient.sendFrame.
public final class EighthContinuation extends ContinuationImpl {
    public Object result;
    public int mode;
    public final ServiceClient outer;

    public EighthContinuation(ServiceClient client, ContinuationImpl inner) {
        super(inner);
        this.outer = client;
    }

    @Override
    public final Object invokeSuspend(Object raw) {
        this.result = raw;
        this.mode |= Integer.MIN_VALUE;
        return outer.sendFrame(false, null, this);
    }
}
