/*
 * Forwards one value to the delegate for each list the flow emits. That value is the first
 * DeviceConfig whose serialNumber matches and, when the activity's cardKey is non-null, whose
 * displayName equals it. When nothing matches, including an empty list, it forwards null.
 */
package app.ui.actions

import app.device2.DeviceConfig
import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters the configs flow to only forward a matching device config.
 */
class ConfigMatchFilter(
    val delegate: FlowCollector<DeviceConfig?>,
    val serialNumber: String,
    val activity: DeviceSettingsActivity,
    // Both modes filter the same way.
    val mode: Int,
) : FlowCollector<List<*>> {

    override suspend fun emit(value: List<*>) {
        val it = value.iterator()
        while (true) {
            if (it.hasNext()) {
                val next = it.next()
                val udiskConfig = next as DeviceConfig
                if (udiskConfig.serialNumber == this.serialNumber) {
                    val cardKey = this.activity.cardKey
                    // With cardKey n2, matching configs [A named n1, B named n2] forward B; with a
                    // null cardKey, A.
                    if (cardKey == null || udiskConfig.displayName == cardKey) {
                        return this.delegate.emit(udiskConfig)
                    }
                }
            } else {
                return this.delegate.emit(null)
            }
        }
    }
}
