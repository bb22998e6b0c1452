/*
 * Each device state is matched to a menu item by its title resource and applied together with its
 * own color resource, so the item's color follows the state; states with no matching item are
 * ignored.
 */
package app.auth2

import kotlinx.coroutines.CoroutineScope

/**
 * 配置刷新协程 D：收集设备状态流并更新对应菜单项
 */
internal class ConfigRefreshSuspendD(private val owner: DeviceFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        owner.deviceConfig.deviceStateFlow.collect { deviceState ->
            val itemId = owner.findItemByResId(deviceState.titleResId)
            itemId?.let { owner.modifyMenuHardwareKey(it, deviceState, deviceState.colorResId) }
        }
        return Unit
    }
}
