/*
 * Resumption object for NotificationProxy.setEnabled. Through invokeSuspend it stores the resumed
 * value, sets label's sign bit and re-enters setEnabled with false and itself.
 */
package app.elvilio;

public final class SetEnabledContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final NotificationProxy owner;

    public SetEnabledContinuation(NotificationProxy notificationProxy, G5.c_2 continuation) {
        super(continuation);
        this.owner = notificationProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.setEnabled(false, this);
    }
}
