/*
 * Saved state for a suspended ElviLioConnection.writeCommand call, keeping a connection, byte
 * array, callback, mutex and index across suspension; resuming stores the incoming result, sets
 * mode's sign bit to mark the frame as resumed, and re-enters writeCommand with this frame.
 */
package app.elvilio;

import app.continuation.ContinuationImpl;
import kotlin.jvm.functions.Function3;

// Suspension frame for ElviLioConnection.writeCommand.
public final class ThirdContinuation extends ContinuationImpl {
    public Object input;
    public int mode;
    public final ElviLioConnection outer;
    public ElviLioConnection holder;
    public byte[] bytes;
    public Function3 continuation;
    public kotlinx.coroutines.sync.MutexImpl state;
    public int index;

    public ThirdContinuation(ElviLioConnection conn, ContinuationImpl inner) {
        super(inner);
        this.outer = conn;
    }

    @Override
    public final Object invokeSuspend(Object raw) {
        this.input = raw;
        this.mode |= Integer.MIN_VALUE;
        return outer.writeCommand(0, 0, 0, 0, null, this);
    }
}
