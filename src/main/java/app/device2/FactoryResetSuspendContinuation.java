/*
 * Carries one suspended call to UiActionHandler.dispatch and feeds the resumed result back into
 * that method.
 */
package app.device2;

import app.auth.UiActionHandler;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FactoryResetSuspendContinuation extends G5.c_2 {
    public Object value;
    public int state;
    public final UiActionHandler owner;

    public FactoryResetSuspendContinuation(UiActionHandler uiActionHandler, Continuation cVar) {
        super(cVar);
        this.owner = uiActionHandler;
    }

    @Override
    public final Object p(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        // Re-enters with a null first argument on every resumption, not with the value given in
        // the first call.
        return this.owner.dispatch(null, this);
    }
}
