/*
 * Carries one suspended call to AuthUiFlow.isAuthAvailable, storing the result it is resumed with
 * and re-entering that method with itself.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListDevicesContinuation extends G5.c_2 {
    public Object value;
    public int state;
    public final AuthUiFlow repository;

    public ListDevicesContinuation(AuthUiFlow appViewModel, G5.c_2 cVar) {
        super(cVar);
        this.repository = appViewModel;
    }

    @Override
    public final Object p(Object obj) {
        this.value = obj;
        // The sign bit set just before marks this call as a resumption.
        this.state |= Integer.MIN_VALUE;
        return this.repository.isAuthAvailable(this);
    }
}
