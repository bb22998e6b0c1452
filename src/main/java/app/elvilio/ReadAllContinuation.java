/*
 * Resumption object for RemoteInterfaceProxy.readAll. Through invokeSuspend it stores the resumed
 * value, sets label's sign bit and re-enters readAll with itself.
 */
package app.elvilio;

public final class ReadAllContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final RemoteInterfaceProxy owner;

    public ReadAllContinuation(RemoteInterfaceProxy remoteInterfaceProxy, G5.c_2 continuation) {
        super(continuation);
        this.owner = remoteInterfaceProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.readAll(this);
    }
}
