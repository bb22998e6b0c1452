/*
 * Click handler for a dialog option that flips the sole-lock setting. It closes the dialog,
 * inverts the stored flag, applies the matching theme and launches a config update coroutine with
 * the new value.
 */
package app.auth2;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.coroutines.Coroutines;
import androidx.appcompat.app.AlertDialog;

public final class ToggleClickListener implements View.OnClickListener {
    public final AlertDialog popup;
    public final DeviceHomeFragment fragment;
    /**
     * The state shown when the dialog opened; the click always applies its opposite.
     */
    public final boolean currentSoleLocked;

    public ToggleClickListener(AlertDialog popup, DeviceHomeFragment fragment, boolean currentSoleLocked) {
        this.popup = popup;
        this.fragment = fragment;
        this.currentSoleLocked = currentSoleLocked;
    }

    @Override
    public final void onClick(View it) {
        popup.dismiss();
        boolean newLocked = !currentSoleLocked;
        // Applied before the coroutine starts, so the theme changes without waiting for the update
        // to finish.
        fragment.applyTheme(newLocked);
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(fragment);
        // Runs in the fragment's lifecycle scope, so the update is cancelled if the fragment is
        // destroyed first.
        Coroutines.launch$default(scope, null, null, new ConfigUpdateCoroutine(fragment, newLocked, null), 3);
    }
}
