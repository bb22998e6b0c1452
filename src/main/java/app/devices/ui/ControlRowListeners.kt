package app.devices.ui

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import app.device.ControlItem

/**
 * A control row's checkbox changed: the control takes the new state and the adapter's item handler
 * applies it to the card. A change to the state the control has already does nothing.
 */
class CheckChangeListener(
    private val control: ControlItem,
    private val adapter: DeviceAdapter,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (control.enabled == isChecked) return
        control.enabled = isChecked
        adapter.onItemClick?.invoke(control)
    }
}

/**
 * A tap on a control row (kind 1): the row's checkbox, which does not take taps itself, flips; its
 * change listener then applies the new state.
 */
class RowClickListener(
    private val control: ControlItem,
    private val holder: ContainerViewHolder,
    private val adapter: DeviceAdapter,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val checkBox = holder.binding.config as AppCompatCheckBox
        if (checkBox.visibility != View.VISIBLE) return
        checkBox.isChecked = !checkBox.isChecked
    }
}
