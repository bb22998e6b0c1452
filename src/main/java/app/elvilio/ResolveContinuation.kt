package app.elvilio

import app.transport.Connection
import kotlinx.coroutines.CoroutineScope

class ResolveContinuation(
    val provider: BackupStorageProvider,
    val connection: Connection,
    val scope: m7.c_2
) : suspend (CoroutineScope) -> Unit {

    /**
     * Each run replaces backupFolderRootState with the newly computed value.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        provider.backupFolderRootState = k7.O_2.p(connection, scope)
    }
}
