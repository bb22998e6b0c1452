/*
 * Suspension frame for NotificationProxy.cancelNotification: on resumption it keeps the delivered
 * value in result, sets labelState's sign bit and calls cancelNotification again with itself as
 * continuation.
 */
package app.elvilio;

public final class CancelNotificationContinuation extends G5.c_2 {
    public Object result;
    public int labelState;
    public final NotificationProxy proxy;

    public CancelNotificationContinuation(NotificationProxy notificationProxy, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.proxy = notificationProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return proxy.cancelNotification(null, this);
    }
}
