package app.dispatch

import app.elvilio.BackupRepoList
import app.elvilio.BackupRepoMetadata
import app.elvilio.IElviLioService

/**
 * The device's calls on a backup storage (IElviLioService, f37c2d…) by method code. No file gives this interface's
 * codes: they are its declaration order, as for the other interfaces whose codes no file shows (1 getFile, the
 * repository's blob file service; 2 getNotifications, a new repository; 3 getSessionInfo, the repositories;
 * 4 getState, the free bytes; 5 getStatus, the backup folder's path). RemoteBackupProxy sends the same codes.
 */
object CallDispatcher {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun dispatch(target: IElviLioService, code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> target.getFile(args[0] as String?)
        2 -> target.getNotifications()
        // The implementation hands back the bare list; it travels as the BackupRepoList the interface declares.
        3 -> BackupRepoList(target.getSessionInfo() as ArrayList<BackupRepoMetadata>)
        4 -> target.getState()
        5 -> target.getStatus()
        else -> throw IllegalArgumentException("Unknown method")
    }
}
