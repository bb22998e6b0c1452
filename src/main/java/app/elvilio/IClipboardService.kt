package app.elvilio

import android.support.v4.media.session.b_2
import ipc.RemoteCall

/**
 * The device's clipboard service, found by the name "clipboardService": the phone registers its clipboard
 * control with it, hands it the phone's clip, switches the phone's side of the sync and reads the device's clip.
 */
interface IClipboardService : RemoteCall {
    suspend fun addClipboardCtrl(ctrl: ClipboardCtrl)

    suspend fun setClipboardText(text: String)

    suspend fun setClipboardEnabled(enabled: Boolean)

    suspend fun getClipText(): String?

    companion object {
        const val DESCRIPTOR = "com.fennetix.elvilio.clipboard.IClipboardService"

        init {
            b_2.f("$DESCRIPTOR\$Proxy", DESCRIPTOR, ProxyFactory(3))
            // The control the phone hands over travels as an IClipboardCtrl reference.
            ClipboardCtrl.registered
        }
    }
}
