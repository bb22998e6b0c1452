/*
 * Suspension state for ClickHandler.emit: on resume it saves the result, flags label's sign bit as
 * a resumption marker, and calls emit again passing itself.
 */
package app.ui.actions;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class StepContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final ClickHandler owner;

    public StepContinuation2(ClickHandler clickHandler, Continuation continuation) {
        super(continuation);
        this.owner = clickHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
