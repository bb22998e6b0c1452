package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands for the phone's USB host side as the stand-in devices see it: which devices are plugged in, the
 * usbfs file descriptors of the connections the app opened, and the user's answer to the USB permission
 * dialog. Plugging a device in reports it through UsbManager (Robolectric's ShadowUsbManager) and sends
 * ACTION_USB_DEVICE_ATTACHED, as the system does.
 */
public final class StandInUsb {
    private StandInUsb() {}

    /** The user's answer when the system asks them to allow the app to use a device. */
    public static volatile boolean userAllows = true;
    /** Permission requests the app made, in order (the dialogs the user saw). */
    public static final List<UsbDevice> permissionRequests = new ArrayList<>();

    private static final Map<String, StandInDevice> devices = new HashMap<>();
    private static final Map<Integer, StandInDevice> fds = new HashMap<>();
    private static final Map<UsbDeviceConnection, Integer> connections = new HashMap<>();
    private static int nextFd = 100;

    public static synchronized void plug(Context context, StandInDevice device) {
        device.attach();
        UsbDevice usb = device.usbDevice();
        devices.put(usb.getDeviceName(), device);
        shadowOf(context.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(usb, false);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usb));
    }

    public static synchronized void unplug(Context context, StandInDevice device) {
        device.detach();
        UsbDevice usb = device.usbDevice();
        devices.remove(usb.getDeviceName());
        shadowOf(context.getSystemService(UsbManager.class)).removeUsbDevice(usb);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, usb));
    }

    /**
     * The system's handling of a device plugged in that an app's activity takes by its intent filter
     * (USB_DEVICE_ATTACHED): the user confirms opening the app for it, the app gets the permission for the device and
     * its activity is started with the intent (a singleTop one on top gets it in onNewIntent). Returns that intent.
     */
    public static Intent openAppFor(Context context, UsbDevice usb) {
        context.getSystemService(UsbManager.class).grantPermission(usb);
        Intent intent = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usb)
                .setPackage(context.getPackageName());
        android.content.pm.ActivityInfo handler = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(handler.packageName, handler.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return intent;
    }

    /** A new /dev/bus/usb/BBB/DDD name, as the system gives a device on (re-)enumeration; its id is BBB * 1000 + DDD. */
    public static String nextDeviceName() {
        return StandInDevice.newDeviceName();
    }

    /**
     * Reports another face of a device on the bus (e.g. the booted device's ELVILIO interface, which its own
     * stand-in answers), as the system does on re-enumeration.
     */
    public static void attach(Context context, UsbDevice usb) {
        shadowOf(context.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(usb, false);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usb));
    }

    public static void detach(Context context, UsbDevice usb) {
        shadowOf(context.getSystemService(UsbManager.class)).removeUsbDevice(usb);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, usb));
    }

    public static synchronized StandInDevice deviceFor(UsbDevice usb) {
        StandInDevice device = usb == null ? null : devices.get(usb.getDeviceName());
        return device != null && device.isPlugged() ? device : null;
    }

    static synchronized int opened(UsbDeviceConnection connection, StandInDevice device) {
        int fd = nextFd++;
        fds.put(fd, device);
        connections.put(connection, fd);
        device.opened();
        return fd;
    }

    static synchronized int fdOf(UsbDeviceConnection connection) {
        Integer fd = connections.get(connection);
        return fd == null ? -1 : fd;
    }

    /**
     * The descriptor of [connection], given on first asking to a connection to another device (the booted device's
     * ELVILIO function, whose transfers usbio.NativeBridge's stand-in carries); -1 once it is closed.
     */
    static synchronized int fdFor(UsbDeviceConnection connection) {
        if (connections.containsKey(connection)) return connections.get(connection);
        if (closedConnections.contains(connection)) return -1;
        connections.put(connection, nextFd);
        return nextFd++;
    }

    private static final java.util.Set<UsbDeviceConnection> closedConnections =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** True while the connection [fd] was given to is open. */
    public static synchronized boolean isOpen(int fd) {
        return connections.containsValue(fd);
    }

    static synchronized StandInDevice forFd(int fd) {
        return fds.get(fd);
    }

    static synchronized void closed(UsbDeviceConnection connection) {
        Integer fd = connections.remove(connection);
        if (fd != null) fds.remove(fd);
        closedConnections.add(connection);
    }

    /** Forgets all devices and connections (between tests). */
    public static synchronized void reset() {
        devices.clear();
        fds.clear();
        connections.clear();
        permissionRequests.clear();
        userAllows = true;
    }
}
