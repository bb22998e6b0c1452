package app.device2

import android.media.AudioDeviceInfo
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Outputs were added (AudioDeviceListener): [devices] becomes the holder's list, in preference order.
 * On the first list the stored output is picked again, else the first. Later, an added output is
 * picked when it is the stored one or when it now comes first (a headset plugged in).
 */
class AudioDeviceSelector(
    private val holder: AppStateHolder,
    private val devices: List<AudioDeviceInfo>,
    private val wasEmpty: Boolean,
    private val added: List<AudioDeviceInfo>,
) : suspend (CoroutineScope) -> Unit {
    constructor(holder: AppStateHolder, devices: List<AudioDeviceInfo>, wasEmpty: Boolean, added: List<AudioDeviceInfo>, continuation: Continuation<*>?) :
        this(holder, devices, wasEmpty, added)

    override suspend fun invoke(scope: CoroutineScope) {
        holder.status.emit(devices)
        val saved = holder.config.savedDevice()
        val pick = if (wasEmpty) {
            devices.firstOrNull { saved?.matches(it) == true } ?: devices.first()
        } else {
            added.firstOrNull { saved?.matches(it) == true } ?: devices.first().takeIf { it in added }
        }
        if (pick != null) holder.selectedItem.emit(pick)
    }
}
