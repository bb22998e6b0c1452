package app.elvilio

import app.elvilio.BackupFolderRoot as Connection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

/**
 * BackupStorageProvider's "Monitor backup folder root" body: the provider follows the backup folder root as a state
 * held in the session scope.
 */
class BackupRootMonitorLambda(
    val provider: BackupStorageProvider,
    val connection: Connection,
    val scope: CoroutineScope
) : suspend (CoroutineScope) -> Unit {
    /** The callers' form: provider, the folder root flow, the session scope, the continuation (unused). */
    constructor(provider: BackupStorageProvider, connection: Connection, scope: CoroutineScope, completion: Any?) :
        this(provider, connection, scope)

    /**
     * Each run replaces backupFolderRootState with the newly computed value.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        provider.backupFolderRootState = connection.stateIn(scope)
    }
}
