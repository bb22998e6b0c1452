/*
 * Collects the clipboard state flow from the device config for as long as the calling coroutine
 * runs. Each emitted state finds its menu entry by title resource and updates it, and a missing
 * entry is ignored.
 */
package app.auth2

import kotlinx.coroutines.CoroutineScope
import com.fennetix.elvilio.client.app.R

/**
 * 配置刷新协程 B：收集剪贴板状态流并更新对应菜单项
 */
internal class ConfigRefreshSuspendB(private val owner: DeviceFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        with(owner.deviceConfig) {
            clipboardFlow.collect { clipboardStatus ->
                val itemId = owner.findItemByResId(clipboardStatus.titleResId)
                itemId?.let { owner.modifyMenuClipboard(it, clipboardStatus) }
            }
        }
        return Unit
    }

    /** The clipboard switch's state names its entry by the entry's title. */
    private val Boolean.titleResId: Int
        get() = R.string.label_clipboard
}
