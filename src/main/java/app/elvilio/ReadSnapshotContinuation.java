/*
 * Keeps the suspended state of RemoteInterfaceProxy.readSnapshot. invokeSuspend stores the result,
 * sets label's top bit to mark a resumption, and re-enters readSnapshot on the receiver with this
 * frame.
 */
package app.elvilio;

public final class ReadSnapshotContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final RemoteInterfaceProxy receiver;

    public ReadSnapshotContinuation(RemoteInterfaceProxy remoteInterfaceProxy, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.receiver = remoteInterfaceProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.readSnapshot(this);
    }
}
