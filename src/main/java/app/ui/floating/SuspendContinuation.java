package app.ui.floating;

public final class SuspendContinuation extends G5.c_2 {
	public final FloatingButtonStateCollector owner;
	public Object result;
	public int label;
	
	public SuspendContinuation(final FloatingButtonStateCollector owner, E5.d_2 completion) {
		super(completion);
		this.owner = owner;
	}
	
	@Override
	public final Object p(Object obj) {
		this.result = obj;
		// Flags the call as a resumption.
		this.label |= Integer.MIN_VALUE;
		// On resumption the first argument is null; this continuation carries the state instead.
		return this.owner.attachToWindow(null, this);
	}
}
