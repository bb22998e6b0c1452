/*
 * Resume point for CamServiceStub.attachCamera. invokeSuspend stores the resumed value in result
 * and ORs the sign bit into state. It then calls attachCamera again with null, false and itself.
 */
package app.elvilio;

public final class ResumeContinuation9 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final CamServiceStub owner;
    public Object result;
    public int state;

    public ResumeContinuation9(CamServiceStub camServiceStub, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = camServiceStub;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.attachCamera(null, false, this);
    }
}
