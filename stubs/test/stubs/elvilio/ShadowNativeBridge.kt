// Stand-in for: the app's native library "usbio" behind usbio.NativeBridge. A Robolectric shadow that
// carries each transfer's bytes to the stand-in device that was on the bus (ElviLioDevice.attached) when
// the bridge was opened.
package stubs.elvilio

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import usbio.NativeBridge

@Implements(NativeBridge::class)
class ShadowNativeBridge {
    /** The device on the bus when the app opened this bridge: a later device is another connection. */
    private val device: ElviLioDevice? = ElviLioDevice.attached
    /** Which of its attachments: after a reboot the device is back, but this connection stays dead. */
    private val attachment: Int = device?.attachment ?: 0

    private fun device(): ElviLioDevice? = device?.takeIf { it.attachment == attachment }

    @Implementation
    fun write(endpoint: Int, offset: Int, length: Int, timeoutMs: Int, buffer: ByteArray?): Int =
        device()?.commandOut(buffer ?: ByteArray(0), offset, length) ?: -19

    @Implementation
    fun read(endpoint: Int, length: Int, buffer: ByteArray?): Int =
        device()?.restIn(buffer!!, length) ?: -19

    @Implementation
    fun readWithTimeout(endpoint: Int, length: Int, timeoutMs: Int, buffer: ByteArray?): Int =
        device()?.replyIn(buffer!!, length, timeoutMs) ?: -19

    @Implementation
    fun transfer(endpoint: Int, data: ByteArray): Int = device()?.signal(data) ?: -19
}
