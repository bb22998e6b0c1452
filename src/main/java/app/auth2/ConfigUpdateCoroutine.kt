package app.auth2

import android.support.v4.media.session.b_2
import app.device2.FlagPreferenceEdit
import kotlinx.coroutines.CoroutineScope

class ConfigUpdateCoroutine(
    private val host: DeviceFragment,
    private val enabled: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(value: CoroutineScope) {
        val dc = this.host.deviceConfig
        // enabled is fixed when the coroutine is built, not read when the edit runs.
        b_2.t(dc.dataStore, FlagPreferenceEdit(enabled))
    }

}
