package app.devices.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.transport.ServiceClient

/** Holder of one device control row: the row's binding, whose root is the item view. */
class ContainerViewHolder(@JvmField val binding: ServiceClient) : RecyclerView.ViewHolder(binding.endpoint as View)
