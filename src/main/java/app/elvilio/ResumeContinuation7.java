/*
 * Frame for CameraControl.startSession: invokeSuspend stores the value it receives, sets bit 31 of
 * state and calls startSession again with a null argument and this object.
 */
package app.elvilio;

public final class ResumeContinuation7 extends G5.c_2 {
    public final CameraControl owner;
    public Object result;
    public int state;

    public ResumeContinuation7(CameraControl camCtrlStub, G5.c_2 completion) {
        super(completion);
        this.owner = camCtrlStub;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.startSession(null, this);
    }
}
