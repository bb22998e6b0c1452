package app.devices.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import app.device.ControlItem

/**
 * Compares the rows of the device lists. Kind 1 compares control rows: the same row is the same control
 * kind, and it is unchanged while its name, icon and enabled state are. Other kinds compare items by
 * equality.
 */
class ItemDiffCallback(private val kind: Int) : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (kind == 1 && oldItem is ControlItem && newItem is ControlItem) oldItem.kind == newItem.kind
        else oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (kind == 1 && oldItem is ControlItem && newItem is ControlItem) {
            oldItem.name == newItem.name && oldItem.index == newItem.index && oldItem.enabled == newItem.enabled
        } else oldItem == newItem
}
