// Stand-in for: the app's native library "usbio" behind usbio.NativeBridge. A Robolectric shadow that
// carries each transfer's bytes to the stand-in device that was on the bus (ElviLioDevice.attached) when
// the bridge was opened, as long as the connection whose descriptor it was given stays open (after its close the
// transfers fail as for a device gone, so a closed session's threads take no more of the device's replies).
package stubs.elvilio

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import usbio.NativeBridge

@Implements(NativeBridge::class)
class ShadowNativeBridge {
    @RealObject private lateinit var bridge: NativeBridge

    /** The device on the bus when the app opened this bridge: a later device is another connection. */
    private val device: ElviLioDevice? = ElviLioDevice.attached
    /** Which of its attachments: after a reboot the device is back, but this connection stays dead. */
    private val attachment: Int = device?.attachment ?: 0

    private fun device(): ElviLioDevice? = device?.takeIf { it.attachment == attachment && (bridge.fd < 0 || stubs.device.StandInUsb.isOpen(bridge.fd)) }

    @Implementation
    fun write(endpoint: Int, offset: Int, length: Int, timeoutMs: Int, buffer: ByteArray?): Int =
        device()?.commandOut(attachment, buffer ?: ByteArray(0), offset, length) ?: -19

    @Implementation
    fun read(endpoint: Int, length: Int, buffer: ByteArray?): Int =
        device()?.restIn(attachment, buffer!!, length) ?: -19

    /** Without a time limit the wait is a series of short ones, so a close meanwhile ends it. */
    @Implementation
    fun readWithTimeout(endpoint: Int, length: Int, timeoutMs: Int, buffer: ByteArray?): Int {
        if (timeoutMs >= 0) return device()?.replyIn(attachment, buffer!!, length, timeoutMs) ?: -19
        while (true) {
            val n = device()?.replyIn(attachment, buffer!!, length, 100) ?: return -19
            if (n != -110) return n
        }
    }

    /** Once the device or the connection is gone the status transfer fails after its wait, as the device's own does. */
    @Implementation
    fun transfer(endpoint: Int, data: ByteArray): Int = device()?.signal(data) ?: run { Thread.sleep(100); -19 }
}
