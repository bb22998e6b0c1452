package toggle

import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity
import kotlinx.coroutines.launch

/**
 * Check-change listener of the app's setting switches, chosen by [kind]. Kind 1, the device
 * settings screen's switch, shows the inverse of whether the device's screen may be captured: a
 * change by the user stores that setting on the card the screen shows (looked up again first; the
 * screen closes when it is gone). A change that matches the stored value (the screen following it)
 * stores nothing.
 */
class ToggleListener(private val kind: Int, private val owner: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            1 -> {
                val activity = owner as DeviceSettingsActivity
                val current = activity.device ?: return
                if (current.screenshotFlow.value == !isChecked) return
                val device = activity.refreshDevice() ?: return
                activity.lifecycleScope.launch { device.setScreenshot(!isChecked) }
            }
            else -> throw IllegalArgumentException("ToggleListener kind $kind")
        }
    }
}
