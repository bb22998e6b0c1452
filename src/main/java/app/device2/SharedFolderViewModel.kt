package app.device2

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A card's shared-folder state as the folder picker's result handler sees it (app.auth.ResultDispatcher,
 * "selectSharedFolder"): the context whose content resolver takes the folder's persistable grant, the
 * scope the picked and cancelled tasks run in, and whether another grant can be kept. The card's
 * DeviceInitializer (DeviceConfig.audioDeviceSync) is the one kind of it.
 */
abstract class SharedFolderViewModel(@JvmField val context: Context, @JvmField val scope: CoroutineScope) {
    @JvmField
    val uriPermissions = UriPermissions(context)

    /** The folder picker, registered by the screen that opens it just before it launches. */
    lateinit var _pickSharedFolderRoot: ActivityResultLauncher<Uri?>

    /** The user picked [uri] (a tree Uri) as the shared folder. */
    abstract suspend fun onSharedFolderPicked(uri: Uri)

    /** The user left the folder picker without picking a folder. */
    abstract suspend fun onSharedFolderPickCancelled()
}

/**
 * The persistable Uri grants the app holds: the system keeps at most 128 of them per app (512 from
 * Android 11), and taking one past that limit throws.
 */
class UriPermissions(private val context: Context) {
    fun canPersist(): Boolean {
        val limit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) 512 else 128
        return context.contentResolver.persistedUriPermissions.size < limit
    }
}

/** The task ResultDispatcher launches once a shared folder was picked. */
class SharedFolderPickedTask(private val viewModel: SharedFolderViewModel, private val uri: Uri) :
    suspend (CoroutineScope) -> Unit {
    @Suppress("UNUSED_PARAMETER")
    constructor(viewModel: SharedFolderViewModel, uri: Uri, continuation: Continuation<*>?) : this(viewModel, uri)

    override suspend fun invoke(scope: CoroutineScope) = viewModel.onSharedFolderPicked(uri)
}

/** The task ResultDispatcher launches when the folder picker was cancelled. */
class SharedFolderCancelledTask(private val viewModel: SharedFolderViewModel) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNUSED_PARAMETER")
    constructor(viewModel: SharedFolderViewModel, continuation: Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) = viewModel.onSharedFolderPickCancelled()
}
