package stubs.device;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/**
 * Stands for the kernel's usbfs side of a UsbDeviceConnection to a stand-in device: its file descriptor
 * (which usbfs.UsbFsTransport's stand-in uses for bulk transfers) and control transfers answered by the
 * device, and interface claims and releases (a release fails once the device left the bus). Connections to
 * other devices keep Robolectric's behaviour.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowStandInUsbDeviceConnection extends ShadowUsbDeviceConnection {
    @RealObject private UsbDeviceConnection realConnection;

    private StandInDevice device() {
        return StandInUsb.forFd(StandInUsb.fdOf(realConnection));
    }

    @Implementation
    protected int getFileDescriptor() {
        return StandInUsb.fdFor(realConnection);
    }

    @Implementation
    @Override
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
            int timeout) {
        StandInDevice device = device();
        if (device == null) return super.controlTransfer(requestType, request, value, index, buffer, length, timeout);
        return device.controlTransfer(requestType, request, value, index);
    }

    @Implementation
    @Override
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int offset,
            int length, int timeout) {
        StandInDevice device = device();
        if (device == null) {
            return super.controlTransfer(requestType, request, value, index, buffer, offset, length, timeout);
        }
        return device.controlTransfer(requestType, request, value, index);
    }

    @Implementation
    @Override
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
        StandInDevice device = device();
        return device == null ? super.claimInterface(usbInterface, force) : device.isPlugged();
    }

    /** The device lets its interface go; once it has left the bus the release fails, as the kernel's does. */
    @Implementation
    @Override
    protected boolean releaseInterface(UsbInterface usbInterface) {
        StandInDevice device = device();
        return device == null ? super.releaseInterface(usbInterface) : device.isPlugged();
    }

    @Implementation
    protected void close() {
        StandInUsb.closed(realConnection);
    }
}
