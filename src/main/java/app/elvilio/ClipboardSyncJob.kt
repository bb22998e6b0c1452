/*
 * Runs one of four clipboard operations, chosen by kind at construction: registering the owner as
 * a clipboard controller, pushing the owner's enabled flag, collecting the current card's
 * clipboard state, or copying the service's clip text into the owner. Each binder path fetches the
 * service again through owner.binderClient and catches any Exception, including a failed cast to
 * IClipboardService.
 */
package app.elvilio

import app.device2.UsbDeviceViewModel
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.flow.MutableStateFlow

internal class ClipboardSyncJob(
    private val owner: ClipboardSync,
    private val kind: Int
) {
    suspend fun run() {
        when(kind) {
            0 -> {
                try {
                    val sm = owner.binderClient.getServiceManager()
                    val svc = sm.getService("clipboardService")
                    val clipSvc = svc as IClipboardService
                    clipSvc.addClipboardCtrl(owner)
                } catch (e: Exception) {
                    TelemetryLogger.logErrorWithCause(
                        ClipboardSync.LOG,
                        "Failed to connect to plugOS clipboard service"
                    )
                    // Clearing the flag here means a later kind 1 run sends false to the service.
                    owner.clientEnabled = false
                }
            }
            1 -> {
                try {
                    val sm = owner.binderClient.getServiceManager()
                    val svc = sm.getService("clipboardService")
                    val clipSvc = svc as IClipboardService
                    clipSvc.setClipboardEnabled(owner.clientEnabled)
                } catch (e: Exception) {
                    TelemetryLogger.logErrorWithCause(
                        ClipboardSync.LOG,
                        "Failed to sync with plugOS clipboard service"
                    )
                }
            }
            2 -> {
                val currentCard = (owner.config.viewModel as UsbDeviceViewModel).getCurrentCard()
                // Without a current card this collects a fresh flow holding false, which emits
                // that value once and then suspends until the coroutine is cancelled; this branch
                // has no catch, so a failed cast of the view model propagates to the caller.
                val clipboardState = currentCard?.clipboardState ?: MutableStateFlow(false)
                clipboardState.collect(SuspendAction(2, owner))
            }
            else -> {
                // Kind 3 and every other value not handled above land here.
                try {
                    val sm = owner.binderClient.getServiceManager()
                    val svc = sm.getService("clipboardService")
                    val clipSvc = svc as IClipboardService
                    val text = clipSvc.getClipText()
                    // Null or empty text leaves the owner's clip text unchanged.
                    if (text != null && text != "") {
                        owner.setClipText(text)
                    }
                } catch (e: Exception) {
                    TelemetryLogger.logErrorWithCause(
                        ClipboardSync.LOG,
                        "Failed to sync from plugOS clipboard service"
                    )
                }
            }
        }
    }
}
