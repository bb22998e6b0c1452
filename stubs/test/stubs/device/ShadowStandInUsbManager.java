package stubs.device;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands for the system's USB service behind UsbManager, on top of Robolectric's ShadowUsbManager: the USB
 * permission dialog (answered with StandInUsb.userAllows, the result sent to the app's PendingIntent as the
 * system does; granted only for a device still attached; like the system's dialog activity it pauses the app's
 * activity in front while it asks and resumes it once answered) and openDevice of a stand-in device, which needs the
 * permission and a device that is still plugged in. Each test's app is a phone of its own: Robolectric keeps one
 * device list for all tests, and the app of an earlier test (whose launcher is never ended, its device monitoring
 * polling on) sees no device on a later test's bus.
 */
@Implements(UsbManager.class)
public class ShadowStandInUsbManager extends ShadowUsbManager {
    @RealObject private UsbManager manager;

    @Implementation
    @Override
    protected java.util.HashMap<String, UsbDevice> getDeviceList() {
        Context context = ReflectionHelpers.getField(manager, "mContext");
        if (context != null && context.getApplicationContext() != RuntimeEnvironment.getApplication()) return new java.util.HashMap<>();
        return super.getDeviceList();
    }

    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pendingIntent) {
        StandInUsb.permissionRequests.add(device);
        Context context = RuntimeEnvironment.getApplication();
        Activity front = frontActivity();
        if (front != null) ReflectionHelpers.callInstanceMethod(Activity.class, front, "performPause");
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean granted = StandInUsb.userAllows && getDeviceList().containsKey(device.getDeviceName());
            if (granted) grantPermission(device);
            Intent result = new Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted);
            try {
                pendingIntent.send(context, 0, result);
            } catch (PendingIntent.CanceledException e) {
                // The app cancelled its request.
            }
            // The dialog closes: the app's activity comes back to the front.
            if (front != null && !front.isDestroyed()) {
                ReflectionHelpers.callInstanceMethod(Activity.class, front, "performResume",
                        ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "usb permission"));
            }
        });
    }

    /** The app's activity the user sees (resumed), if any. */
    private static Activity frontActivity() {
        if (Looper.myLooper() != Looper.getMainLooper()) return null;
        java.util.Collection<Activity> resumed =
                ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED);
        return resumed.isEmpty() ? null : resumed.iterator().next();
    }

    @Implementation
    @Override
    protected UsbDeviceConnection openDevice(UsbDevice device) {
        StandInDevice standIn = StandInUsb.deviceFor(device);
        if (standIn == null) return super.openDevice(device);
        if (!hasPermission(device)) {
            throw new SecurityException("User has not given permission to device " + device);
        }
        UsbDeviceConnection connection = super.openDevice(device);
        StandInUsb.opened(connection, standIn);
        return connection;
    }

    @Resetter
    public static void reset() {
        ShadowUsbManager.reset();
        StandInUsb.reset();
    }
}
