/*
 * Resume state for RemoteSocketAdapter.readBytes. It keeps the resumed result, sets the sign bit
 * of label, and calls readBytes again with 0 and this object.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadBytesContinuation extends ContinuationImpl {
    public Object result;
    public final RemoteSocketAdapter owner;
    public int label;

    public ReadBytesContinuation(RemoteSocketAdapter remoteSocketAdapter, ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteSocketAdapter;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.readBytes(0, this);
    }
}
