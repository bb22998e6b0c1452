/*
 * Suspension frame for RemoteInvoker2.invokeRemoteWithArgs: resuming stores the value, sets
 * labelState's sign bit and calls invokeRemoteWithArgs again with a null argument and this frame.
 */
package app.elvilio;

public final class CoroutineState5 extends G5.c_2 {
    public Object result;
    public int labelState;
    public final RemoteInvoker2 invoker;

    public CoroutineState5(RemoteInvoker2 remoteInvoker2, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.invoker = remoteInvoker2;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return invoker.invokeRemoteWithArgs(null, this);
    }
}
