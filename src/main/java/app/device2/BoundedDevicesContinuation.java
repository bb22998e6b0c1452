/*
 * Carries one suspended call to AuthUiFlow.startFlow, keeping the AuthUiFlow that owns the call.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BoundedDevicesContinuation extends G5.c_2 {
    public AuthUiFlow savedRepository;
    public Object resultState;
    public int labelIndex;
    public final AuthUiFlow repository;

    public BoundedDevicesContinuation(AuthUiFlow appViewModel, G5.c_2 cVar) {
        super(cVar);
        this.repository = appViewModel;
    }

    @Override
    public final Object p(Object obj) {
        this.resultState = obj;
        // Sets the sign bit so that startFlow, given this same object back, can tell a resumption
        // from a fresh call.
        this.labelIndex |= Integer.MIN_VALUE;
        return this.repository.startFlow(this);
    }
}
