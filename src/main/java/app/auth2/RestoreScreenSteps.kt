package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.RestoreLoadingFragment
import kotlinx.coroutines.coroutineScope

// The restore screens' steps under the forms those screens call them in.

/** While the restore progress screen's view is started, follows the restore (RestoreStartedCollector). */
suspend fun RestoreLoadingFragment.collectRestoreStarted() {
    coroutineScope { RestoreStartedCollector(this@collectRestoreStarted).invoke(this) }
}
