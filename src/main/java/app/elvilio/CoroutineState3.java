/*
 * Suspension frame for ManagementServiceProxy.getStatus: resuming saves the value in result, sets
 * labelState's sign bit and calls getStatus again, passing this frame.
 */
package app.elvilio;

public final class CoroutineState3 extends G5.c_2 {
    public Object result;
    public int labelState;
    public final ManagementServiceProxy proxy;

    public CoroutineState3(ManagementServiceProxy managementServiceProxy, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.proxy = managementServiceProxy;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return proxy.getStatus(this);
    }
}
