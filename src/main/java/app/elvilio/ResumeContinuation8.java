/*
 * Frame with no owner: p stores the value it receives, sets bit 31 of state and calls the static
 * rpc.CoroutineUtilsKt.dispatch with null, 0, null and this object.
 */
package app.elvilio;

public final class ResumeContinuation8 extends G5.c_2 {
    public Object result;
    public int state;

    public ResumeContinuation8(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return rpc.CoroutineUtilsKt.dispatch((GatewayCallbacks) null, 0, null, this);
    }
}
