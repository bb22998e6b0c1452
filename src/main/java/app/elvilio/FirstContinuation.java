/*
 * Resumes a suspended getNotifications call: invokeSuspend keeps the delivered value in result,
 * sets the sign bit of mode and calls getNotifications again with this frame as continuation.
 */
package app.elvilio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension frame for RemoteBackupProxy.getNotifications.
public final class FirstContinuation extends ContinuationImpl {
    public Object result;
    public int mode;
    public final RemoteBackupProxy outer;

    public FirstContinuation(RemoteBackupProxy proxy, ContinuationImpl inner) {
        super(inner);
        this.outer = proxy;
    }

    @Override
    public final Object invokeSuspend(Object raw) {
        this.result = raw;
        this.mode |= Integer.MIN_VALUE;
        return outer.getNotifications(this);
    }
}
