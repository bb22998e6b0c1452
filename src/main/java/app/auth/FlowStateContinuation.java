/*
 * Keeps StateCollector.handleNavigation's place and saved values across a suspension. When
 * resumed, it records the result and calls handleNavigation again with a null first argument and
 * itself, so the method continues from label.
 */
package app.auth;

import app.device2.LockScreenState;

public final class FlowStateContinuation extends G5.c_2 {

    public final StateCollector owner;
    public int label;
    public StateCollector flow;
    public LockScreenState session;
    public Object result;

    public FlowStateContinuation(StateCollector owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(Object arg) {
        this.result = arg;
        // The sign bit marks the continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleNavigation(null, this);
    }
}
