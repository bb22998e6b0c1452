/*
 * Coroutine body that writes the captured enabled flag into the host's device-config DataStore,
 * using a FlagPreferenceEdit as the edit transform.
 */
package app.auth2

import androidx.datastore.preferences.core.edit
import app.device2.FlagPreferenceEdit
import kotlinx.coroutines.CoroutineScope

class ConfigUpdateCoroutine(
    private val host: DeviceFragment,
    private val enabled: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(value: CoroutineScope) {
        val dc = this.host.deviceConfig
        dc.dataStore.edit(FlagPreferenceEdit(enabled))
    }

}
