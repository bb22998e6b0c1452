/*
 * Continuation frame for AuthUiFlow.doInitAuth. On resumption it saves the value in result, sets
 * the top bit of label, and calls doInitAuth(null, this) on repositoryRef. The repository,
 * sessionFlow and owner fields are never written by this class itself.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.MutexImpl;

public final class RepositoryScanContinuation extends ContinuationImpl {

    public AuthUiFlow repository;

    public final AuthUiFlow repositoryRef;

    public MutexImpl sessionFlow;

    public Object owner;

    public Object result;

    public int label;

    public RepositoryScanContinuation(AuthUiFlow repositoryRef, ContinuationImpl continuation) {
        super(continuation);
        this.repositoryRef = repositoryRef;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return repositoryRef.doInitAuth(null, this);
    }
}
