package app.auth2

import com.fennetix.elvilio.client.app.R

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment

internal suspend fun RestoreEnterKeyFragment.restoreIncognitoAuthCoroutine() {
    val log = createLogger()
    try {
        val isIncognitoRestore = activity?.intent?.getBooleanExtra("extra_incognito_auth_restore", false) == true
        if (isIncognitoRestore) {
            val currentDeviceSn = deviceSn
            val device = viewModel?.currentDevice?.takeIf {
                // A serialNumber getter that throws counts as a mismatch, so the label is left
                // unchanged.
                runCatching { it.serialNumber }.getOrNull() == currentDeviceSn
            }
            if (device != null) {
                // A blank or unreadable statusText falls back to the serial number.
                val name = runCatching { device.statusText }.getOrNull()?.takeIf { it.isNotBlank() } ?: currentDeviceSn
                binding.serialView.text = getString(R.string.lbl_serial_number) + name
            }
        }else {
            // Every emitted serial is appended, so repeated emissions pile up on the label; a null
            // deviceConfig skips this entirely.
            deviceConfig?.androidSnFlow?.collect { sn ->
                binding.serialView.text = binding.serialView.text.toString() + sn
            }
        }
    } catch (e: Exception) {
        log.error("tvSn: ${e.message}")
    }
}
