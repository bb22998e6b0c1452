/*
 * Waits for the session's ready flow to emit a value that DialogBinding accepts, then calls K on
 * the host's current dialog if there is one.
 */
package app.security

import android.support.v4.media.session.K
import app.device2.UsbDeviceSession
import app.dispatch2.LifecycleHost
import kotlinx.coroutines.flow.first

suspend fun DismissDialogCoroutine(source: UsbDeviceSession, host: LifecycleHost) {
    source.session.readyFlow.first(DialogBinding(2, null))
    host.currentDialog()?.K()
}
