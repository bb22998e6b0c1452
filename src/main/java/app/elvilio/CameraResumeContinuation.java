/*
 * Frame for PersistLogServiceProxy.fetchCapturedLog: p stores the value it gets, sets bit 31 of
 * state and passes this same object back into fetchCapturedLog.
 */
package app.elvilio;

public final class CameraResumeContinuation extends G5.c_2 {
    public final PersistLogServiceProxy owner;
    public Object result;
    public int state;

    public CameraResumeContinuation(PersistLogServiceProxy persistLogServiceProxy, G5.c_2 completion) {
        super(completion);
        this.owner = persistLogServiceProxy;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchCapturedLog(this);
    }
}
