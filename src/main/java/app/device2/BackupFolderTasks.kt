package app.device2

import android.net.Uri
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The task app.auth.ResultDispatcher launches once a backup folder was picked ("selectBackupFolder"):
 * its tree Uri is stored as the backup folder (UriHandlingCoroutine), which backupFolderFlow then
 * resolves.
 */
class BackupFolderPickedTask(private val viewModel: UsbDeviceViewModel, private val uri: Uri) :
    suspend (CoroutineScope) -> Unit {
    @Suppress("UNUSED_PARAMETER")
    constructor(viewModel: UsbDeviceViewModel, uri: Uri, continuation: Continuation<*>?) : this(viewModel, uri)

    override suspend fun invoke(scope: CoroutineScope) = UriHandlingCoroutine(viewModel, uri)
}

/** The backup-folder picker was left without a pick: the stored folder stays as it was; the event is logged. */
@Suppress("UNUSED_PARAMETER")
class BackupFolderCancelledTask(viewModel: UsbDeviceViewModel) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNUSED_PARAMETER")
    constructor(viewModel: UsbDeviceViewModel, continuation: Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) {
        UsbDeviceViewModel.log.logEvent("backup folder pick cancelled")
    }
}
