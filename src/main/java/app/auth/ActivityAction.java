/*
 * Zero-argument callbacks tied to the main activity, chosen by mode. Mode 0 passes the activity's
 * current popup to onPopupDismissed when one is set. Mode 1 ticks the binding's check box and
 * shows the main tab. Mode 2 turns off the enabled flag of the activity's active object, and any
 * other mode launches a MainActivityTask on the activity's lifecycle scope. PopupDismissListener
 * runs one of these after clearing its manager's popup.
 */
package app.auth;

import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.LifecycleOwnerKt;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

import app.ui.binding.RumActivityBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityAction implements Function0 {
    public final int mode;
    public final ClientAppMainActivity activity;

    public ActivityAction(ClientAppMainActivity clientAppMainActivity, int mode) {
        this.mode = mode;
        this.activity = clientAppMainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                ClientAppMainActivity activity = this.activity;
                // The popup is read when invoke runs, not when the action is built, so nothing
                // happens if the activity has already cleared it.
                PopupWindow window = activity.popupWindow;
                if (window != null) {
                    activity.onPopupDismissed(window);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ClientAppMainActivity activity = this.activity;
                RumActivityBinding binding = activity.binding;
                // An unset binding raises UninitializedPropertyAccessException before the check
                // box or tab is touched.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((AppCompatCheckBox) binding.checkBox).setChecked(true);
                activity.showMainTab();
                return Unit.INSTANCE;
            }
            case 2:
                this.activity.active.enabled = false;
                return Unit.INSTANCE;
            // Reached by mode 3 and by any other value outside 0 to 2.
            default: {
                ClientAppMainActivity activity = this.activity;
                h7.w_2.q(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new MainActivityTask(activity, null), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
