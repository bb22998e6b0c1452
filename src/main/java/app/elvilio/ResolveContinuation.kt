/*
 * Invoking it turns the connection flow into a StateFlow with stateIn in scope, suspending until a
 * first value arrives, and stores the result on the provider.
 */
package app.elvilio

import app.transport.Connection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

class ResolveContinuation(
    val provider: BackupStorageProvider,
    val connection: Connection,
    val scope: CoroutineScope
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        provider.backupFolderRootState = connection.stateIn(scope)
    }
}
