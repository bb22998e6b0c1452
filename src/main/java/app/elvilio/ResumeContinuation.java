/*
 * Holds the suspended state of ServiceClient.sendWithTimings, with savedClient and result kept
 * across a suspension. On resume, invokeSuspend stores the result, sets the sign bit of
 * resultLabel and re-enters sendWithTimings with false, null and itself.
 */
package app.elvilio;

import app.transport.ServiceClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public ServiceClient savedClient;
    public Object result;
    public int resultLabel;
    public final ServiceClient this$0;

    public ResumeContinuation(ServiceClient serviceClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = serviceClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.this$0.sendWithTimings(false, null, this);
    }
}
