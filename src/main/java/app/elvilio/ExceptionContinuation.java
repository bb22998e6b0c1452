/*
 * Holds the suspended state of AuthFlow.refreshDeviceState, with exception and result kept across
 * a suspension. On resume, invokeSuspend stores the result, sets the sign bit of resultLabel and
 * calls refreshDeviceState again with itself.
 */
package app.elvilio;

import app.hardware.usb.AuthFlow;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExceptionContinuation extends ContinuationImpl {
    public Exception exception;
    public Object result;
    public int resultLabel;
    public final AuthFlow this$0;

    public ExceptionContinuation(AuthFlow authFlow, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = authFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.this$0.refreshDeviceState(this);
    }
}
