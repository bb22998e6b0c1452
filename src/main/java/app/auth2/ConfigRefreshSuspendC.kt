/*
 * Collects the device config's camera state flow until it completes or the caller is cancelled. On
 * each state it looks up the matching menu entry by title resource and updates it when found.
 */
package app.auth2

import kotlinx.coroutines.CoroutineScope
import com.fennetix.elvilio.client.app.R

/**
 * 配置刷新协程 C：收集相机状态流并更新对应菜单项
 */
internal class ConfigRefreshSuspendC(private val owner: DeviceFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        with(owner.deviceConfig) {
            cameraFlow.collect { cameraStatus ->
                val itemId = owner.findItemByResId(cameraStatus.titleResId)
                itemId?.let { owner.modifyMenuCamera(it, cameraStatus) }
            }
        }
        return Unit
    }

    /** The camera switch's state names its entry by the entry's title. */
    private val Boolean.titleResId: Int
        get() = R.string.capture_camera
}
