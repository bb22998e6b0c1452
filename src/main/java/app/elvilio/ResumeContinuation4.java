/*
 * Frame for ManagementServiceProxy.resetManagement: p stores the value it receives, sets bit 31 of
 * state and calls resetManagement again with this same object.
 */
package app.elvilio;

public final class ResumeContinuation4 extends G5.c_2 {
    public final ManagementServiceProxy owner;
    public Object result;
    public int state;

    public ResumeContinuation4(ManagementServiceProxy managementServiceProxy, G5.c_2 completion) {
        super(completion);
        this.owner = managementServiceProxy;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.resetManagement(this);
    }
}
