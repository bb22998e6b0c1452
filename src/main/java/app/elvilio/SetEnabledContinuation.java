/*
 * Suspension state for NotificationProxy.setEnabled; on resume it calls setEnabled again, passing
 * itself.
 */
package app.elvilio;

public final class SetEnabledContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final NotificationProxy owner;

    public SetEnabledContinuation(NotificationProxy notificationProxy, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = notificationProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit set in label is the standard Kotlin flag for resuming a suspended call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.setEnabled(false, this);
    }
}
