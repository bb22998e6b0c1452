package app.elvilio

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.stateIn

/**
 * FileSession's "Monitor shared folder root" job: follows the shared folder's tree Uri ([roots]) in [scope] and
 * hands the session the state of it once the first root is known; from then on its calls see the current root.
 */
class StoreResultContinuation(
    private val session: FileSession,
    private val roots: Flow<*>,
    private val scope: CoroutineScope,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(ignored: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        session.sharedFolderRoot = (roots as Flow<Uri?>).stateIn(scope)
    }
}
