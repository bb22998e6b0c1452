package app.devices.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.device2.DeviceConfig
import com.fennetix.elvilio.client.app.R
import app.device.DeviceConfig as ControlGroup

/**
 * The device home grid: one tile per control group (icon in count, label). Tapping a tile passes the group to
 * [listener]; a group without sub-items is a switch whose changes go to [selectedItem] with the new state.
 */
class DeviceListAdapter(
    val deviceConfig: DeviceConfig,
    val scope: LifecycleCoroutineScope,
    val context: Context,
) : ListAdapter<ControlGroup, DeviceListAdapter.GroupHolder>(GroupDiff) {
    var listener: ((Any?) -> Any)? = null
    var selectedItem: ((Any?, Any?) -> Any?)? = null

    class GroupHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: AppCompatCheckBox = view.findViewById(R.id.item_checkbox)
        val icon: AppCompatImageView = view.findViewById(R.id.iv_icon)
        val title: TextView = view.findViewById(R.id.tv_item_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder =
        GroupHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_device_option, parent, false))

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        val group = getItem(position)
        holder.icon.setImageResource(group.count)
        holder.title.text = group.label
        holder.itemView.setOnClickListener { listener?.invoke(group) }
        val isSwitch = group.items.isNullOrEmpty()
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.visibility = if (isSwitch) View.VISIBLE else View.GONE
        if (isSwitch) {
            holder.checkBox.setOnCheckedChangeListener { _, checked -> selectedItem?.invoke(group, checked) }
        }
    }

    private object GroupDiff : DiffUtil.ItemCallback<ControlGroup>() {
        override fun areItemsTheSame(oldItem: ControlGroup, newItem: ControlGroup): Boolean = oldItem.label == newItem.label

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: ControlGroup, newItem: ControlGroup): Boolean =
            oldItem.label == newItem.label && oldItem.count == newItem.count && oldItem.items == newItem.items
    }
}
