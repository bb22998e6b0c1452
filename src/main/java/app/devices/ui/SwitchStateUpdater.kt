/*
 * Fills a settings row's icon and toggle from the device configuration. The icon comes from the
 * item. The label is then matched against localized strings to pick which configuration flow
 * supplies the toggle state, taking only the first value of that flow. For the microphone row, the
 * icon is also switched according to the selected audio output. Because it suspends on flows, it
 * must be called from a coroutine.
 */
package app.devices.ui

import com.fennetix.elvilio.client.app.R

import android.media.AudioDeviceInfo
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import app.device.DeviceConfig
import kotlinx.coroutines.flow.first

suspend fun updateSwitchState(fragment: RowViewHolder, item: DeviceConfig, presenter : DeviceListAdapter) {
    val binding= fragment.binding
    val tickImage=binding.icon as ImageView
    // item.count is used as a drawable resource id; the microphone branch may replace it.
    tickImage.setImageResource(item.count)
    // Labels are compared with strings resolved through presenter.context, so matching follows its
    // current locale. A label matching none of these branches leaves the toggle unchanged.
    if (item.label==presenter.context.getString(R.string.keep_power)) {
        val itemSwitch=binding.toggle as  SwitchCompat
        itemSwitch.isChecked=presenter.deviceConfig.enabledFlow.first()
    }else if (item.label==presenter.context.getString(R.string.microphone)) {
        // If the selected device is neither the earpiece nor the built-in speaker, or if none is
        // selected, the icon from item.count stays.
        if ((presenter.deviceConfig.audioRoute.selectedDevice.value as AudioDeviceInfo?)?.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
            tickImage.setImageResource(R.drawable.mic)
        } else if ((presenter.deviceConfig.audioRoute.selectedDevice.value as AudioDeviceInfo?)?.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
            tickImage.setImageResource(R.drawable.speaker)
        }
        val itemSwitch=binding.toggle as SwitchCompat
        // The toggle is checked when audio is not muted, so a muted value of true gives an
        // unchecked switch.
        itemSwitch.isChecked=!presenter.deviceConfig.audioRoute.mutedFlow.first()
    }else if (item.label==presenter.context.getString(R.string.vibrate_mode)) {
        val itemSwitch=binding.toggle as  SwitchCompat
        itemSwitch.isChecked=presenter.deviceConfig.vibrateFlow.first()
    } else if (item.label==presenter.context.getString(R.string.sound_mode)) {
        val itemSwitch=binding.toggle as  SwitchCompat
        itemSwitch.isChecked=presenter.deviceConfig.soundFlow.first()
    }else if (item.label==presenter.context.getString(R.string.quiet_mode)) {
        val itemSwitch=binding.toggle as  SwitchCompat
        itemSwitch.isChecked=presenter.deviceConfig.quietFlow.first()
    }else if (item.label==presenter.context.getString(R.string.night_mode)) {
        val itemSwitch=binding.toggle as  SwitchCompat
        itemSwitch.isChecked=presenter.deviceConfig.nightFlow.first()
    }
}
