package app.auth2

import androidx.datastore.preferences.core.edit
import app.device2.FlagPreferenceEdit
import kotlinx.coroutines.CoroutineScope

class ConfigUpdateCoroutine(
    private val host: DeviceFragment,
    private val enabled: Boolean
) : suspend (CoroutineScope) -> Unit {

    /** The form the lock toggle's Java listener builds it in (with the unused completion). */
    constructor(host: DeviceFragment, enabled: Boolean, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(host, enabled)

    override suspend fun invoke(value: CoroutineScope) {
        val dc = this.host.deviceConfig
        // enabled is fixed when the coroutine is built, not read when the edit runs.
        dc.dataStore.edit(FlagPreferenceEdit(enabled))
    }

}
