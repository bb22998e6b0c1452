package app.ui.actions

import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The block the rename dialog of the device info screen launches (app.auth.DispatchFunction kind 2) with the name
 * typed in: [DeviceInfoConfigLoader] of [activity] with it. The Continuation argument of the decompiled
 * constructor is not used.
 */
class DeviceInfoConfigLoader(
    private val activity: DeviceInfoActivity,
    private val name: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = DeviceInfoConfigLoader(activity, name)
}
