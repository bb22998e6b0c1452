package app.devices.ui

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

/** Holder of a switch row of the device list (updateSwitchState): the row's icon and its switch. */
class RowViewHolder(@JvmField val binding: Binding) : RecyclerView.ViewHolder(binding.root) {

    /** The row's views; root is the item view. */
    class Binding(@JvmField val root: View, @JvmField val icon: ImageView, @JvmField val toggle: SwitchCompat)
}
