package typeface.compat;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

/** USB descriptor checks for the device's OS-mode face. */
public final class FontFileLoader {
    private FontFileLoader() {
    }

    /** True when some interface of the device is named "ELVILIO" (the booted device's vendor link). */
    /** [prefix] followed by [value] in decimal, as the log lines build their messages. */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    /** The same as concat, under the name LowPowerModeSetter's log line calls. */
    public static String buildName(int value, String prefix) {
        return concat(value, prefix);
    }

    public static boolean hasElvilioInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if ("ELVILIO".equals(usbInterface.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs a call made on the device's notification control by method code: 1 OS sync flag, 2 client sync flag,
     * 3 one notification, 4 cancel by key, 5 a batch (sent wrapped in Notifications). Returns the result or the
     * suspended marker.
     */
    public static Object invokeNotificationMethod(app.elvilio.NotificationControl target, int code, Object[] args,
            kotlin.coroutines.Continuation call) {
        switch (code) {
            case 1:
                return target.setRunning((Boolean) args[0], call);
            case 2:
                return target.setEnabled((Boolean) args[0], call);
            case 3:
                return target.registerListener((app.elvilio.Notification2) args[0], call);
            case 4:
                return target.cancelNotification((String) args[0], call);
            case 5:
                return target.updateNotifications(((app.elvilio.Notifications) args[0]).notifications, call);
            default:
                throw new IllegalArgumentException("Unknown method");
        }
    }

    /**
     * Runs a device call (a Function1 over the continuation) up to times times until it succeeds
     * (app.elvilio.DeviceRetry). Returns the result or the suspended marker.
     */
    public static Object retryWithSuspend(kotlin.jvm.functions.Function1 block, int times, kotlin.coroutines.Continuation continuation) {
        return app.elvilio.DeviceRetry.retry(block, times, continuation);
    }

    /** value kept within [min, max] (kotlin.ranges' coerceIn). */
    public static int coerceIn(int value, int min, int max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    /** value kept within [min, max] (kotlin.ranges' coerceIn); a null bound leaves that side open. */
    public static float coerceIn(float value, float min, Float max) {
        float low = Math.max(value, min);
        return max == null ? low : Math.min(low, max);
    }

    /** Runs a call the device makes on a FUSE file by code (fusefile.FuseFileStub); the result or the suspended marker. */
    public static Object invokeSuspendMethod(app.elvilio.FuseFile target, int code, Object[] args, kotlin.coroutines.Continuation call) {
        return fusefile.FuseFileStub.INSTANCE.onTransact(target, code, args, call);
    }
}
