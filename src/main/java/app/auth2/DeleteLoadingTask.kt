/*
 * Deletes a device: starts unbinding it on the IO dispatcher, has the fragment remove the matching
 * device, then always closes the operation's session.
 */
package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.DeleteLoadingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteLoadingTask(
    private val fragment: DeleteLoadingFragment,
    private val context: DeleteOperationContext
) {

    suspend fun run() {
        try {
            val application = context.application
            val sn = context.sn
            // The unbinding runs in a scope of its own and is not awaited, so the fragment's
            // removal goes ahead at once.
            CoroutineScope(Dispatchers.IO).launch {
                UnbindDeviceContinuation(
                    application,
                    sn,
                    fragment
                ).start()
            }
            fragment.deleteDeviceIfMatches(context)
        } finally {
            // NonCancellable lets the session still close when run is cancelled.
            withContext(NonCancellable) {
                CloseSessionAction(context).invoke(this)
            }
        }
    }
}
