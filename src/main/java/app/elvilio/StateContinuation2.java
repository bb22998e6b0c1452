/*
 * Keeps the suspended state of AppConnectionPool.awaitReady. invokeSuspend stores the resumed
 * value, sets the sign bit of resultState to mark re-entry, and calls awaitReady again with
 * itself.
 */
package app.elvilio;

public final class StateContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AppConnectionPool receiver;
    public AppConnectionPool owner;
    public Object result;
    public int resultState;

    public StateContinuation2(AppConnectionPool appConnectionPool, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.receiver = appConnectionPool;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultState |= Integer.MIN_VALUE;
        return receiver.awaitReady(this);
    }
}
