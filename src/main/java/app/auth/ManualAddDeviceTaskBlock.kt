package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The add-device request launched from Java (the empty device list's add button, ViewActionLambda 0). */
class ManualAddDeviceTask(
    private val activity: ClientAppMainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = manualAddDeviceTask(activity)
}
