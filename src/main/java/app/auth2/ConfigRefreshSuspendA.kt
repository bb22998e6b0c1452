/*
 * Collects the device config's microphone state flow until it completes or the calling coroutine
 * is cancelled. For each state it finds the menu entry by its title resource and updates it,
 * skipping states whose entry isn't found.
 */
package app.auth2

import kotlinx.coroutines.CoroutineScope
import com.fennetix.elvilio.client.app.R

internal class ConfigRefreshSuspendA(private val owner: DeviceFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        with(owner.deviceConfig) {
            microphoneFlow.collect { microphoneStatus ->
                val itemId = owner.findItemByResId(microphoneStatus.titleResId)
                itemId?.let { owner.modifyMenuMicrophone(it, microphoneStatus) }
            }
        }
        return Unit
    }

    /** The microphone switch's state names its entry by the entry's title. */
    private val Boolean.titleResId: Int
        get() = R.string.capture_microphone
}
