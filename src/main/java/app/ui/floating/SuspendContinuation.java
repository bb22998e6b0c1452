/*
 * Continuation used while FloatingButtonStateCollector.attachToWindow is suspended. It holds the
 * collector, the latest result and a label. When resumed through p, it stores the result and calls
 * attachToWindow again, passing itself.
 */
package app.ui.floating;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends G5.c_2 {
	public final FloatingButtonStateCollector owner;
	public Object result;
	public int label;
	
	public SuspendContinuation(final FloatingButtonStateCollector owner, Continuation completion) {
		super(completion);
		this.owner = owner;
	}
	
	@Override
	public final Object p(Object obj) {
		this.result = obj;
		// Flags the call as a resumption.
		this.label |= Integer.MIN_VALUE;
		return this.owner.attachToWindow(null, this);
	}
}
