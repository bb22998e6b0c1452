/*
 * Keeps the suspended state of ServiceClient.readLong, with L$0 as a byte[] slot. invokeSuspend
 * stores the result, sets label's top bit to mark a resumption, and re-enters readLong on the
 * receiver with this frame.
 */
package app.elvilio;

import app.transport.ServiceClient;

public final class ReadLongContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public byte[] L$0;
    public Object result;
    public int label;
    public final ServiceClient receiver;

    public ReadLongContinuation(ServiceClient serviceClient, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.receiver = serviceClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.readLong(this);
    }
}
