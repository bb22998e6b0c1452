package app.device2

import android.media.AudioDeviceInfo
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Outputs were removed (AudioDeviceListener): [devices] becomes the holder's list. When the selected
 * output is gone, the stored one is picked if still there, else the first left (null when none is).
 */
class PreferredDeviceSelector(
    private val holder: AppStateHolder,
    private val devices: List<AudioDeviceInfo>,
) : suspend (CoroutineScope) -> Unit {
    constructor(holder: AppStateHolder, devices: List<AudioDeviceInfo>, continuation: Continuation<*>?) : this(holder, devices)

    override suspend fun invoke(scope: CoroutineScope) {
        holder.status.emit(devices)
        if (holder.selectedItem.value in devices) return
        val saved = holder.config.savedDevice()
        holder.selectedItem.emit(devices.firstOrNull { saved?.matches(it) == true } ?: devices.firstOrNull())
    }
}
