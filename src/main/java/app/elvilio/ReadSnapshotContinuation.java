/*
 * Resume frame for RemoteInterfaceProxy.readSnapshot: invokeSuspend stores the resumed value, sets
 * the sign bit of label and calls readSnapshot again with this frame as the continuation.
 */
package app.elvilio;

public final class ReadSnapshotContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final RemoteInterfaceProxy receiver;

    public ReadSnapshotContinuation(RemoteInterfaceProxy remoteInterfaceProxy, G5.c_2 completion) {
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
