package usbfs;

/**
 * Bulk transfers on the usbfs file descriptor of an open UsbDeviceConnection (USBDEVFS_BULK in the
 * app's native code). Failures come back as android.system.ErrnoException (EPIPE for a stalled
 * endpoint, ETIMEDOUT when nothing arrives in time), thrown undeclared from the native side.
 */
public final class UsbFsTransport {
    public final int fd;

    public UsbFsTransport(int fd) {
        this.fd = fd;
    }

    /** Reads up to length bytes from the IN endpoint into buffer; returns the count read. */
    public int bulkIn(int endpoint, int length, int timeout, byte[] buffer) {
        return nativeBulk(fd, endpoint, buffer, 0, length, timeout);
    }

    /** Writes length bytes of data from offset to the OUT endpoint; returns the count written. */
    public int bulkOut(int endpoint, int offset, int length, int timeout, byte[] data) {
        return nativeBulk(fd, endpoint, data, offset, length, timeout);
    }

    /** Ends the transport: pending and later transfers on this descriptor fail. */
    public void stop() {
        nativeStop(fd);
    }

    private static native int nativeBulk(int fd, int endpoint, byte[] data, int offset, int length, int timeout);

    private static native void nativeStop(int fd);
}
