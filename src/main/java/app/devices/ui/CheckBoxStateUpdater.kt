/*
 * Sets a control row's checkbox visibility and checked state from the device configuration,
 * choosing the case by the ordinal of the item's control kind. For most kinds it suspends to read
 * the first value of one flow from presenter.deviceConfig, stores it in item.enabled, then mirrors
 * that into the checkbox. One group of ordinals instead disables the item and hides the checkbox,
 * unless the currently selected audio output matches the item. Because it suspends and sets view
 * properties, it must be called from a coroutine running where views may be touched.
 */
package app.devices.ui

import com.fennetix.elvilio.client.app.R

import android.media.AudioDeviceInfo
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import app.device.ControlItem
import app.device.ControlType
import kotlinx.coroutines.flow.first

suspend fun updateCheckBoxState(
    fragment: ContainerViewHolder,
    item: ControlItem,
    presenter: DeviceAdapter,
) {
    val binding = fragment.binding
    val checkBox = binding.checkBox as AppCompatCheckBox
    checkBox.visibility = View.VISIBLE
    // Branches are selected by the ordinal of the item's ControlType
    when (item.kind.ordinal) {
        // For these ordinals the item is marked disabled and the checkbox hidden. It reappears
        // with the ear drawable only when the selected audio device's type matches the item: the
        // earpiece for EARPHONE, the built-in speaker for SPEAKER. With no selected device, it
        // stays hidden.
        0, 12, 13, 14, 15 -> {
            item.enabled = false
            checkBox.visibility = View.GONE
            if ((presenter.deviceConfig.audioRoute.selectedDevice.value as AudioDeviceInfo?)?.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                if (item.kind == ControlType.EARPHONE) {
                    checkBox.setButtonDrawable(R.drawable.vector_ear)
                    checkBox.visibility = View.VISIBLE
                }
            }
            if ((presenter.deviceConfig.audioRoute.selectedDevice.value as AudioDeviceInfo?)?.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                if (item.kind == ControlType.SPEAKER) {
                    checkBox.setButtonDrawable(R.drawable.vector_ear)
                    checkBox.visibility = View.VISIBLE
                }
            }
        }
        1 -> {
            // Each numbered branch suspends until its flow emits and takes only the first value.
            // Ordinals without a branch, such as 7 to 9, fall through to else and count as
            // enabled.
            item.enabled = presenter.deviceConfig.controls.stepB.first()
        }
        2 -> {
            item.enabled = presenter.deviceConfig.controls.stepE.first()
        }
        3 -> {
            item.enabled = presenter.deviceConfig.controls.stepF.first()
        }
        4 -> {
            item.enabled = presenter.deviceConfig.controls.stepD.first()
        }
        5 -> {
            item.enabled = presenter.deviceConfig.controls.stepA.first()
        }
        6 -> {
            item.enabled = presenter.deviceConfig.controls.stepC.first()
        }
        10 -> {
            item.enabled=presenter.deviceConfig.controls.stepG.first()
        }
        11 -> {
            item.enabled=presenter.deviceConfig.controls.stepH.first()
        }
        16 -> {
            item.enabled = presenter.deviceConfig.vibrateFlow.first()
        }
        else -> {
            item.enabled = true
        }
    }
    // Runs after every branch, so the checkbox always mirrors item.enabled, including false for
    // the hidden group.
    checkBox.isChecked = item.enabled
}
