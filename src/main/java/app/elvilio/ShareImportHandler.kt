/*
 * Applies values collected from a flow to the session, with kind choosing the handling: 0 sets
 * rotation, 1 sets screen size, 2 forwards a shared-folder URI to the shared-folder service, 3
 * stores imported file URIs and may start an import notification, and any other kind sends a
 * backup transaction. Each value must have the type its kind casts to, or emit throws
 * ClassCastException.
 */
package app.elvilio

import android.net.Uri
import android.util.Size
import app.hardware.usb.ElviLioSession
import app.telemetry.TelemetryLogger
import display.RotationValue
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import typeface.compat.FontFileLoader

internal class ShareImportHandler(
    private val host: ElviLioSession,
    private val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                host.setScreenRotation(value as RotationValue)
            }
            1 -> {
                host.screenSize.value = value as Size
            }
            2 -> {
                syncSharedFolder(value as Uri?)
            }
            3 -> {
                val uris = value as java.util.ArrayList<*>
                val msg = "importFiles changed: $uris"
                TelemetryLogger.logMessage(ElviLioSession.LOG, msg)
                val os = host.activityMonitor!!
                val newUris = uris.toList()
                val logMsg = "setShareUris: $newUris"
                TelemetryLogger.logMessage(FlashTransferProvider.TAG, logMsg)
                os.importedFiles = newUris
                // An empty list is still stored above, but never triggers a notification.
                if (uris.size > 0) {
                    // A missing loader or state yields -1; for example, a null loader gives -1, so
                    // the notification task launches.
                    val transferType = os.loader?.state?.type ?: -1
                    TelemetryLogger.logMessage(
                        ElviLioSession.LOG,
                        FontFileLoader.concat(transferType, "Current transfer type: ")
                    )
                    if (transferType == -1) {
                        TelemetryLogger.logMessage(ElviLioSession.LOG, "Notifying import from share")
                        val job = BackgroundTask(host, null, 2)
                        // Launched in the session scope, so emit returns without waiting for the
                        // task.
                        host.scope.launch { job(this) }
                    }
                }
            }
            else -> {
                backupData()
            }
        }
    }

    // Failures of the backup call are swallowed
    // (Not private: its continuation frame, BackupDataContinuation, re-enters it from Java.)
    suspend fun backupData() {
        runCatching {
            val sm = host.vBinder!!.getServiceManager()
            val svc = sm.getService("backupService") as IBackupService
            // Sends transaction code 1 with the host's display control as the only argument.
            val proxy = svc as RemoteHandle
            (proxy.dispatcher as BinderDispatcher).transactRemote(
                proxy.remote, 1, arrayOf<Any?>(host.displayControl)
            )
        }
    }
    /**
     * Unlike backupData, failures here propagate to the collector.
     */
    suspend fun syncSharedFolder(sharedFolderUri: Uri?) {
        val sm = host.vBinder!!.getServiceManager()
        val svc = sm.getService("sharedFolderService") as ISharedFolderService
        val proxy = svc as SharedFolderServiceProxy
        // The URI itself is never sent; it only chooses between a null argument and the host's
        // shared-folder provider.
        if (sharedFolderUri == null) {
            (proxy.dispatcher as BinderDispatcher).transactRemote(proxy.remote, 1, arrayOf<Any?>(null))
        } else {
            (proxy.dispatcher as BinderDispatcher).transactRemote(
                proxy.remote, 1, arrayOf<Any?>(host.sharedFolderProvider)
            )
        }
    }
}
