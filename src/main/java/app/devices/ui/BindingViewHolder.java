/*
 * Wraps a ViewBinding in a RecyclerView holder, using the binding's root view as the item view and
 * keeping the binding itself for later use.
 */
package app.devices.ui;

import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class BindingViewHolder extends ViewHolder {
   public final ViewBinding binding;

   public BindingViewHolder(ViewBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
   }
}
