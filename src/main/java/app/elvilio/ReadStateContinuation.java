/*
 * Suspension frame for RemoteInterfaceProxy.readState: on resumption it stores the delivered value
 * in result, sets labelState's sign bit and calls readState again with itself.
 */
package app.elvilio;

public final class ReadStateContinuation extends G5.c_2 {
    public Object result;
    public int labelState;
    public final RemoteInterfaceProxy proxy;

    public ReadStateContinuation(RemoteInterfaceProxy remoteInterfaceProxy, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.proxy = remoteInterfaceProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return proxy.readState(this);
    }
}
