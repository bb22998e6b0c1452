/*
 * Resumption object for RemoteInterfaceProxy.readConfig. Through invokeSuspend it stores the
 * resumed value, sets label's sign bit and re-enters readConfig with itself.
 */
package app.elvilio;

public final class ReadConfigContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final RemoteInterfaceProxy owner;

    public ReadConfigContinuation(RemoteInterfaceProxy remoteInterfaceProxy, G5.c_2 continuation) {
        super(continuation);
        this.owner = remoteInterfaceProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.readConfig(this);
    }
}
