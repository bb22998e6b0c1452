/*
 * Resume state for ServiceClient.sendTriple. It stores the resumed result, sets the sign bit of
 * label, and re-enters sendTriple with zeros and this object.
 */
package app.elvilio;

import app.transport.ServiceClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerSuspendContinuation extends ContinuationImpl {
    public Object result;
    public final ServiceClient owner;
    public int label;

    public OwnerSuspendContinuation(ServiceClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        
        return this.owner.sendTriple(0, 0, 0, this);
    }
}
