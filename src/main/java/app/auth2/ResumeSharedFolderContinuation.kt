/*
 * Reads the device config's DataStore preferences once. If a shared folder root is stored and the
 * fragment is still loading, the shared folder is marked available. The loading flag is then
 * cleared and a message is shown, and any exception is logged instead of thrown.
 */
package app.auth2

import app.device2.DeviceConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * 恢复时处理共享文件夹的协程
 *
 * - 从 DataStore 读取一次配置；若已设置共享文件夹根目录且仍在加载中，则标记共享文件夹可用
 */
internal class ResumeSharedFolderContinuation(private val owner: DeviceFragment) :
    suspend (CoroutineScope) -> Unit {
    /** The form TaskRunner kind 8 builds it in (owner, completion); the completion is unused. */
    constructor(owner: DeviceFragment, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(owner)

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            val storage = owner.deviceConfig.storage
            // first takes the current snapshot and stops collecting, so later preference changes
            // are not observed here.
            val preferences = storage.data.first()
            val sharedFolderRoot = preferences[DeviceConfig.Companion.sharedFolderRoot]
            if (sharedFolderRoot != null && owner.isLoading) {
                owner.deviceConfig.setShareFolderAvailable(true)
            }
            owner.isLoading = false
            owner.showMessage(2131952151)
        } catch (e: Exception) {
            owner.createLogger().logErrorWithCause(
                "onResume: 处理共享文件夹时发生错误", e)
        }
        return Unit
    }
}
