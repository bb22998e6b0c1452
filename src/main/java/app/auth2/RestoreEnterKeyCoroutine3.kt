/*
 * Restores access from a key the user enters. It builds a restore context, decodes the key, runs
 * doInitAuth, starts the shared view model for the serial number, then prepares the device on the
 * IO dispatcher. With no context it falls back to runAuthTask, and a bad key or failed init falls
 * back to runRestoreTask. The isAuthStarted and isSuccess flags record progress, so the finally
 * block resets the shared view model only for a restore that started but did not finish. On every
 * exit it then calls enabledDisabledView on Main.
 */
package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment
import app.security.EncodingUtils.decodeKey
import P2.prepareDevice
import app.telemetry.logError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend fun restoreEnterKeyCoroutine3(
    fragment: RestoreEnterKeyFragment,
    key: String,
) {
    var context: RestoreOperationContext? = null
    var isAuthStarted = false
    var isSuccess = false

    try {
        val restoreContext = fragment.buildRestoreContext()
        context = restoreContext
        if (restoreContext == null) {
            fragment.runAuthTask()
            return
        }

        val keyBytes = decodeKey(key)
        if (keyBytes == null) {
            logError(
                fragment.createLogger(),
                "restore key format invalid, len=${key.length}",
                null,
            )
            fragment.runRestoreTask()
            return
        }

        if (!fragment.doInitAuth(restoreContext, keyBytes)) {
            fragment.runRestoreTask()
            return
        }
        restoreContext.sharedViewModel.start(restoreContext.serialNumber)
        isAuthStarted = true

        val model = restoreContext.currentDevice.session
        model.readyFlow.value = false
        val device = model.getAuthFlow()
        val prepared = withContext(Dispatchers.IO) { prepareDevice(device) }
        if (!prepared) {
            withContext(Dispatchers.Main) { showRestoreError(fragment) }
            return
        }

        isSuccess = true
        // NonCancellable lets finishRestore complete even if the caller is cancelled; isSuccess is
        // already true, so finally will not reset.
        withContext(NonCancellable) { finishRestore(fragment, restoreContext) }
    } catch (exception: CancellationException) {
        // Rethrown so cancellation is not logged or handled as a failure; finally still runs.
        throw exception
    } catch (exception: Exception) {
        logError(
            fragment.createLogger(),
            "reset fail",
            exception,
        )

        // After auth has started, a failure shows an error instead of restarting the restore task.
        if (isAuthStarted) {
            withContext(Dispatchers.Main) { showRestoreError(fragment) }
        } else {
            fragment.runRestoreTask()
        }
    } finally {
        // Undo the started restore when it did not reach the success step
        if (isAuthStarted && !isSuccess && context != null) {
            context.sharedViewModel.reset(context.serialNumber)
        }

        withContext(NonCancellable + Dispatchers.Main) {
            enabledDisabledView(fragment)
        }
    }
}
