/*
 * Holds the resume state for WebChatStateCollector.emit. When resumed, p stores the result, sets
 * label's sign bit and calls emit again on the same collector, passing this same object.
 */
package app.ui.actions;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectorContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final WebChatStateCollector collector;

    public CollectorContinuation(WebChatStateCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
