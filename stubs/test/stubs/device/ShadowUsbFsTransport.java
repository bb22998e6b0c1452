package stubs.device;

import android.system.ErrnoException;
import android.system.OsConstants;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for the native half of usbfs.UsbFsTransport (USBDEVFS_BULK ioctls on the connection's usbfs file
 * descriptor): carries each bulk transfer to the stand-in device behind that descriptor and reports its
 * failures as the kernel does (EPIPE for a stalled endpoint, ETIMEDOUT when nothing comes, ENODEV once
 * unplugged, EBADF once stopped or closed).
 */
@Implements(className = "usbfs.UsbFsTransport", isInAndroidSdk = false)
public class ShadowUsbFsTransport {
    private static final Set<Integer> stopped = new HashSet<>();

    @Implementation
    protected static int nativeBulk(int fd, int endpoint, byte[] data, int offset, int length, int timeout)
            throws ErrnoException {
        StandInDevice device = StandInUsb.forFd(fd);
        synchronized (stopped) {
            if (device == null || stopped.contains(fd)) throw new ErrnoException("ioctl", OsConstants.EBADF);
        }
        if ((endpoint & 0x80) != 0) return device.bulkIn(endpoint, data, length);
        return device.bulkOut(endpoint, data, offset, length);
    }

    @Implementation
    protected static void nativeStop(int fd) {
        synchronized (stopped) {
            stopped.add(fd);
        }
    }
}
