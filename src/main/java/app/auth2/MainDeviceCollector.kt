/*
 * Collects the session controller's rotation flow into a mode-0 SettingsSnapshot, or returns at
 * once if there is no controller.
 */
package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

class MainDeviceCollector(private val fragment: MainFragment) {

    suspend fun collect() {
        val device = fragment.device

        val rotationFlow = device.session.controller?.rotationFlow ?: return
        rotationFlow.collect(SettingsSnapshot(fragment, 0))
    }
}
