/*
 * Shows device items in a RecyclerView. Each row has a check box, an icon and a title.
 * createHolder inflates the row and wraps its views in a ServiceClient inside a
 * ContainerViewHolder. bindHolder reads those views back by casting the ServiceClient's fields.
 * Only ControlItem entries are bound: each gets its name, a background resource, a state updater
 * tied to the adapter's lifecycle scope, and click handling that depends on the control's kind.
 */
package app.devices.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.EmptyList;

import app.auth2.HomeActionHandler;
import app.device.ControlItem;
import app.device.ControlType;
import app.device2.DeviceConfig;
import app.transport.ServiceClient;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleCoroutineScope;


import java.util.List;


import recycler.ItemAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class DeviceAdapter extends ItemAdapter {
   public HomeActionHandler listener;
   /** Applies a control row's switched state to the card (set by the device page). */
   public kotlin.jvm.functions.Function1 onItemClick;
   public final DeviceConfig deviceConfig;
   public final LifecycleCoroutineScope scope;

   public DeviceAdapter(List items, DeviceConfig deviceConfig, LifecycleCoroutineScope scope) {
      super(new ItemDiffCallback(1));
      Intrinsics.checkNotNullParameter(deviceConfig, "deviceConfig");
      this.deviceConfig = deviceConfig;
      this.scope = scope;
      List list;
      // A null item list is replaced by the empty Kotlin list, so the base adapter always gets a
      // non-null list, while a null deviceConfig is rejected above.
      if (items == null) {
         list = EmptyList.INSTANCE;
      } else {
         list = items;
      }
      this.setItems(list);
   }

   @Override
   public final void bindHolder(ViewHolder viewHolder, int position) {
      ContainerViewHolder holder = (ContainerViewHolder) viewHolder;
      Object item = this.differ.getCurrentList().get(position);
      boolean isControl = item instanceof ControlItem;
      ServiceClient binding = holder.binding;
      if (isControl) {
         // These casts only hold if the ServiceClient built in createHolder exposes the title as
         // extras, the icon as payload, the check box as config and the row layout as primary.
         TextView title = (TextView) binding.extras;
         // control.index is used directly as the drawable resource ID for the icon background.
         ControlItem control = (ControlItem) item;
         title.setText(control.name);
         ((AppCompatImageView) binding.payload).setBackgroundResource(control.index);
      }

      if (isControl) {
         ControlItem control = (ControlItem) item;
         CheckBoxStateUpdater updater = new CheckBoxStateUpdater(holder, control, this, null);
         h7.w_2.q(this.scope, null, null, updater, 3);
         // Holders are recycled across positions, so each branch sets or clears every listener and
         // the clickable flag; otherwise a previous row's handlers would stay attached. For most
         // kinds the check box ignores taps and the row's click listener takes them; for
         // FLOAT_BUTTON_SHOW_BACK the box takes taps directly and the row has none.
         if (control.kind != ControlType.FLOAT_BUTTON_SHOW_BACK) {
            ((AppCompatCheckBox) binding.config).setClickable(false);
            CheckChangeListener checkListener = new CheckChangeListener(control, this);
            ((AppCompatCheckBox) binding.config).setOnCheckedChangeListener(checkListener);
            RowClickListener clickListener = new RowClickListener(control, holder, this, 1);
            ((ConstraintLayout) binding.primary).setOnClickListener(clickListener);
         } else {
            ((AppCompatCheckBox) binding.config).setOnCheckedChangeListener(null);
            ((AppCompatCheckBox) binding.config).setClickable(true);
            ((ConstraintLayout) binding.primary).setOnClickListener(null);
         }
      }
   }

   @Override
   public final ViewHolder createHolder(ViewGroup parent) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because RecyclerView attaches the row itself; the root must be a
      // ConstraintLayout, and it is passed twice to ServiceClient.
      View view = LayoutInflater.from(parent.getContext()).inflate(2131492970, parent, false);
      ConstraintLayout layout = (ConstraintLayout) view;
      // Tracks the child view being looked up so a missing one can be reported by name.
      int id = 2131296726;
      AppCompatCheckBox box = (AppCompatCheckBox) android.support.v4.media.session.b_2.w(view, 2131296726);
      if (box != null) {
         id = 2131296732;
         AppCompatImageView icon = (AppCompatImageView) android.support.v4.media.session.b_2.w(view, 2131296732);
         if (icon != null) {
            id = 2131297201;
            TextView title = (TextView) android.support.v4.media.session.b_2.w(view, 2131297201);
            if (title != null) {
               return new ContainerViewHolder(new ServiceClient(layout, layout, box, icon, title, 5));
            }
         }
      }

      // Reached only when a lookup returned null.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
