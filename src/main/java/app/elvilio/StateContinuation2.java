/*
 * Resumes ConnectionPool.awaitReady after a suspension, storing the delivered value and passing
 * itself back in.
 */
package app.elvilio;

public final class StateContinuation2 extends G5.c_2 {
    public final ConnectionPool receiver;
    public ConnectionPool owner;
    public Object result;
    public int resultState;

    public StateContinuation2(ConnectionPool appConnectionPool, G5.c_2 continuation) {
        super(continuation);
        this.receiver = appConnectionPool;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // The sign bit marks this frame as resumed.
        this.resultState |= Integer.MIN_VALUE;
        return receiver.awaitReady(this);
    }
}
