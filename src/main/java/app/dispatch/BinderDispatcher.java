package app.dispatch;

import app.binder.NotificationInterface;
import app.elvilio.Notification2;
import app.elvilio.Notifications;
import kotlin.coroutines.Continuation;

/**
 * Merged class. The app's own member here is invokeNotificationMethod: the device's calls on the phone's
 * notification control by method code.
 */
public final class BinderDispatcher {
    private BinderDispatcher() {}

    /**
     * 1 OS sync flag, 2 client sync flag, 3 one notification, 4 cancel by id, 5 a batch (sent wrapped in
     * Notifications). Returns the result or the suspended marker.
     */
    public static Object invokeNotificationMethod(NotificationInterface target, int code, Object[] args, Continuation call) {
        switch (code) {
            case 1:
                return target.setOsNotificationEnabled((Boolean) args[0], call);
            case 2:
                return target.setClientNotificationEnabled((Boolean) args[0], call);
            case 3:
                return target.postNotification((Notification2) args[0], call);
            case 4:
                return target.cancelNotificationById((String) args[0], call);
            case 5:
                return target.postNotifications(((Notifications) args[0]).notifications, call);
            default:
                throw new IllegalArgumentException("Unknown method");
        }
    }
}
