/*
 * Continuation that resumes AdbProxyStub.openSocket. invokeSuspend records the resumed value in
 * result, sets label's sign bit without touching its lower bits, and re-enters openSocket with
 * itself.
 */
package app.elvilio;

import G5.ContinuationImpl;

public final class ContinuationHolder extends ContinuationImpl {
    public Object result;
    public int label;
    public final AdbProxyStub owner;

    public ContinuationHolder(AdbProxyStub owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.openSocket(this);
    }
}
