/*
 * Keeps a RemoteInterfaceProxy and passes the given G5.c_2 to its superclass; invokeSuspend stores
 * its argument in result, sets the sign bit of label while keeping the lower bits, then calls
 * proxy.invokeWithName(0, null, this) and returns its value.
 */
package app.elvilio;

public final class SuspendContinuation extends G5.c_2 {
    public final RemoteInterfaceProxy proxy;
    public int label;
    public Object result;

    public SuspendContinuation(RemoteInterfaceProxy remoteInterfaceProxy, G5.c_2 continuation) {
        super(continuation);
        this.proxy = remoteInterfaceProxy;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.proxy.invokeWithName(0, null, this);
    }
}
