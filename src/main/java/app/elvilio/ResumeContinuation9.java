/*
 * Frame for CamServiceStub.attachCamera: p stores the value it receives, sets bit 31 of state and
 * calls attachCamera again with null, false and this object.
 */
package app.elvilio;

public final class ResumeContinuation9 extends G5.c_2 {
    public final CamServiceStub owner;
    public Object result;
    public int state;

    public ResumeContinuation9(CamServiceStub camServiceStub, G5.c_2 completion) {
        super(completion);
        this.owner = camServiceStub;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.attachCamera(null, false, this);
    }
}
