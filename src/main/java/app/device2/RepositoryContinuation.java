/*
 * Continuation frame for AuthUiFlow.prepareSession. On resumption it keeps the value in result,
 * sets the top bit of label while leaving its lower bits unchanged, and calls prepareSession again
 * with itself, returning whatever that call returns.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {

    public final AuthUiFlow repository;

    public Object result;

    public int label;

    public RepositoryContinuation(AuthUiFlow repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return repository.prepareSession(this);
    }
}
