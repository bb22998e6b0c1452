/*
 * Restarts the dialog dismissal wait each time the host reaches STARTED and cancels it when the
 * host drops below STARTED.
 */
package app.security

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.device2.UsbDeviceSession
import app.dispatch2.LifecycleHost

suspend fun LifecycleStartedCoroutine(host: LifecycleHost, source: UsbDeviceSession) {
    host.repeatOnLifecycle(Lifecycle.State.STARTED) { DismissDialogCoroutine(source, host) }
}
