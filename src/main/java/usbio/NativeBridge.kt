package usbio

/**
 * JNI bridge to the ELVILIO interface's endpoints on the file descriptor of an open UsbDeviceConnection.
 * Every call blocks and returns the bytes moved, or a negative errno.
 */
class NativeBridge(@JvmField val fd: Int) {

    /** Sends [length] bytes of [buffer] from [offset] on the OUT endpoint [endpoint]. */
    external fun write(endpoint: Int, offset: Int, length: Int, timeoutMs: Int, buffer: ByteArray?): Int

    /** Reads exactly [length] bytes from the IN endpoint [endpoint] into [buffer]. */
    external fun read(endpoint: Int, length: Int, buffer: ByteArray?): Int

    /** Reads one transfer of at most [length] bytes; a negative [timeoutMs] waits without limit. */
    external fun readWithTimeout(endpoint: Int, length: Int, timeoutMs: Int, buffer: ByteArray?): Int

    /** One bulk transfer of the whole of [data] on [endpoint]; the device answers into [data]. */
    external fun transfer(endpoint: Int, data: ByteArray): Int

    companion object {
        init {
            System.loadLibrary("usbio")
        }
    }
}
