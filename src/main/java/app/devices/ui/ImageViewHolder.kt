package app.devices.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder of one looping background image, built in code without a layout. */
class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view)
