package app.auth2

import android.widget.Toast
import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment
import kotlinx.coroutines.CoroutineScope

/** The restore-key screen's steps, called on the fragment by the restore coroutine. */
internal fun RestoreEnterKeyFragment.buildRestoreContext(): RestoreOperationContext? =
    RestoreEnterKeyFragment.buildRestoreContext(this)

internal suspend fun RestoreEnterKeyFragment.runAuthTask() = RestoreEnterKeyFragment.runAuthTask(this)

internal suspend fun RestoreEnterKeyFragment.runRestoreTask() = RestoreEnterKeyFragment.runRestoreTask(this)

internal suspend fun RestoreEnterKeyFragment.doInitAuth(context: RestoreOperationContext, keyBytes: ByteArray): Boolean =
    RestoreEnterKeyFragment.doInitAuth(this, context, keyBytes)

/**
 * After the device accepted the reset: the loading page, the restored device unbound and its card dropped,
 * then the wait for the device to come back reset (RestoreEnterKeyCoroutine2).
 */
internal suspend fun finishRestore(fragment: RestoreEnterKeyFragment, context: RestoreOperationContext) =
    RestoreEnterKeyCoroutine2(fragment, context).run()

/** The USB serial of the attached device, as the restore's wait for it names it. */
internal fun app.device2.UsbDeviceSession.deviceSerial(): String? = session.usbDevice.serialNumber

/** The Java check action (move on to the loading page) as the block withContext runs on the main thread. */
internal fun RestoreEnterKeyCheckAction(fragment: RestoreEnterKeyFragment): suspend CoroutineScope.() -> Unit =
    { RestoreEnterKeyCheckAction(fragment, null).p(Unit) }

/** A short error toast on the restore-key screen, shown only while the fragment is attached. */
internal fun showRestoreError(fragment: RestoreEnterKeyFragment) {
    if (fragment.isAdded && fragment.host != null) {
        Toast.makeText(fragment.requireContext(), 2131951823, Toast.LENGTH_SHORT).show()
    }
}

/** The Java enable action (a restore may start again, its disabled button enabled) as the restore's end calls it. */
internal fun enabledDisabledView(fragment: RestoreEnterKeyFragment) {
    RestoreEnterKeyEnableAction(fragment, null).p(Unit)
}
