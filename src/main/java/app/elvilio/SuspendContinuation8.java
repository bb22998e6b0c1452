package app.elvilio;

import app.transport.ServiceClient;

public final class SuspendContinuation8 extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public final ServiceClient owner;

    public SuspendContinuation8(ServiceClient serviceClient, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = serviceClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.applySettings(null, this);
    }
}
