/*
 * Handles taps for the device home screen, with one instance per button and the
 * constructor-supplied action code choosing the behaviour. Code 0 dismisses the fragment's popup
 * and code 1 launches the low-power coroutine. Codes 2 and 3 each build a full-screen confirmation
 * popup, differing only in strings and listener codes. Any other code opens the device settings
 * screen for the current device. Every branch reads state held on the host fragment, and codes 2
 * and 3 also register their popup with the shared LoadingPopupManager singleton.
 */
package app.auth2;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity;

import app.device2.DeviceConfig;
import app.device2.UsbDeviceViewModel;
import app.ui.actions.LoadingPopupManager;
import androidx.fragment.app.FragmentActivity;
import app.ui.layout.ClientAppBinding;
import app.util.Intrinsics;
import emoji.CloseUtils;
import view.ViewCompatHelper;

public final class DeviceActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; codes 0 to 3 have their own branches and every other value, negative
     * ones included, falls through to the settings screen.
     */
    public final int action;
    public final DeviceHomeFragment host;

    public DeviceActionClickListener(DeviceHomeFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
            switch (action) {
            case 0: {
                // popupWindow must have been assigned before this tap; if it is still null the
                // branch reports it as uninitialized instead of failing silently.
                PopupWindow it = host.popupWindow;
                if (it != null) {
                    it.dismiss();
                } else {
                    Intrinsics.throwUninitialized("popupWindow");
                    // throwUninitialized is expected to throw, and this line makes the branch end
                    // abruptly even if it returns, since throwing null raises a
                    // NullPointerException.
                    throw null;
                }
                return;
            }
            case 1: {
                DeviceHomeFragment fragment = host;
                // The androidx lifecycle scope is cancelled when the fragment is destroyed, so the
                // launched coroutine cannot outlive the fragment.
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(fragment);
                kotlinx.coroutines.CoroutineDispatcher contextHolder = kotlinx.coroutines.Dispatchers.getDefault();
                // The coroutine runs on the main thread (it opens the device page; its low-power step goes to IO), inside the
                // fragment's lifecycle scope.
                kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new app.auth2.LowPowerModeCoroutine(fragment, null));
                return;
            }
            case 2: {
                DeviceHomeFragment fragment = host;
                UsbDeviceViewModel it = fragment.viewModel;
                // A null view model makes the tap do nothing, while a missing deviceConfig is
                // treated as an error.
                if (it != null) {
                    DeviceConfig it2 = fragment.deviceConfig;
                    if (it2 == null) {
                        Intrinsics.throwUninitialized("deviceConfig");
                        throw null;
                    }
                    // The popup is only shown for the card the view model currently treats as
                    // active, so taps on a stale card are ignored.
                    if (!it.isCurrentCard(it2)) {
                        return;
                    }
                    LoadingPopupManager manager = LoadingPopupManager.Companion.getInstance();
                    FragmentActivity activity = fragment.requireActivity();
                    // Checked before inflating so no popup is attached to a finishing or inactive
                    // activity.
                    if (!CloseUtils.isActive(activity)) {
                        return;
                    }
                    ClientAppBinding binding = ClientAppBinding.inflate(activity.getLayoutInflater());
                    ViewCompatHelper.setWindowInsetsListener((ConstraintLayout) binding.root, new app.auth.ActivityCallbacks(17));
                    // -1 is MATCH_PARENT for both width and height, so the popup covers the
                    // screen; true makes it focusable so it receives key events and outside
                    // touches.
                    PopupWindow window = new PopupWindow((ConstraintLayout) binding.content, -1, -1, true);
                    // 16 is SOFT_INPUT_ADJUST_RESIZE and the input method mode 1 below is
                    // INPUT_METHOD_NEEDED, so a keyboard resizes the popup instead of covering it.
                    window.setSoftInputMode(16);
                    window.setInputMethodMode(1);
                    ((AppCompatImageView) binding.closeButton).setOnClickListener(new app.ui.actions.PopupButtonListener(window, 2));
                    ((AppCompatButton) binding.confirmButton).setOnClickListener(new app.ui.actions.PopupConfirmListener(window, manager, activity, 0));
                    ((AppCompatButton) binding.cancelButton).setOnClickListener(new app.ui.actions.PopupButtonListener(window, 3));
                    ((AppCompatButton) binding.confirmButton).setText(activity.getString(2131952153));
                    String string = activity.getString(2131951775);
                    ((AppCompatTextView) binding.titleText).setText(string);
                    String string2 = activity.getString(2131952155);
                    ((TextView) binding.messageText).setText(string2);
                    // Dismiss code 1 here pairs with code 2 in the case 3 branch, letting the
                    // shared dismiss listener tell the two popups apart.
                    window.setOnDismissListener(new app.ui.actions.PopupDismissListener(manager, window, 1));
                    CloseUtils.showWindow(window, activity);
                    // Assigned after showing here, whereas case 3 stores activityPopup before
                    // showing; loadingType is set to -1 in both branches.
                    manager.loadingType = -1;
                    manager.activityPopup = window;
                }
                return;
            }
            case 3: {
                DeviceHomeFragment fragment = host;
                UsbDeviceViewModel it = fragment.viewModel;
                if (it != null) {
                    DeviceConfig it2 = fragment.deviceConfig;
                    if (it2 == null) {
                        Intrinsics.throwUninitialized("deviceConfig");
                        throw null;
                    }
                    if (!it.isCurrentCard(it2)) {
                        return;
                    }
                    LoadingPopupManager manager = LoadingPopupManager.Companion.getInstance();
                    FragmentActivity activity = fragment.requireActivity();
                    if (!CloseUtils.isActive(activity)) {
                        return;
                    }
                    ClientAppBinding binding = ClientAppBinding.inflate(activity.getLayoutInflater());
                    ViewCompatHelper.setWindowInsetsListener((ConstraintLayout) binding.root, new app.auth.ActivityCallbacks(18));
                    PopupWindow window = new PopupWindow((ConstraintLayout) binding.content, -1, -1, true);
                    window.setSoftInputMode(16);
                    window.setInputMethodMode(1);
                    ((AppCompatImageView) binding.closeButton).setOnClickListener(new app.ui.actions.PopupButtonListener(window, 4));
                    ((AppCompatButton) binding.confirmButton).setOnClickListener(new app.ui.actions.PopupConfirmListener(window, manager, activity, 1));
                    ((AppCompatButton) binding.cancelButton).setOnClickListener(new app.ui.actions.PopupButtonListener(window, 5));
                    ((AppCompatButton) binding.confirmButton).setText(activity.getString(2131952110));
                    String string = activity.getString(2131951771);
                    ((AppCompatTextView) binding.titleText).setText(string);
                    String string2 = activity.getString(2131952111);
                    ((TextView) binding.messageText).setText(string2);
                    window.setOnDismissListener(new app.ui.actions.PopupDismissListener(manager, window, 2));
                    manager.activityPopup = window;
                    CloseUtils.showWindow(window, activity);
                    manager.loadingType = -1;
                }
                return;
            }
            default: {
                DeviceHomeFragment fragment = host;
                // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so if the settings activity is
                // already on top it is reused rather than stacked again.
                Intent intent = new Intent(fragment.requireContext(), DeviceSettingsActivity.class).addFlags(536870912);
                DeviceConfig it = fragment.deviceConfig;
                if (it != null) {
                    // The settings screen receives the device's serial number under "sn" and its
                    // display name under "device_card_key"; deviceConfig is null-checked
                    // separately before each read.
                    intent.putExtra("sn", it.serialNumber);
                    DeviceConfig config = fragment.deviceConfig;
                    if (config != null) {
                        intent.putExtra("device_card_key", config.getDisplayName());
                        fragment.startActivity(intent);
                        return;
                    } else {
                        Intrinsics.throwUninitialized("deviceConfig");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitialized("deviceConfig");
                    throw null;
                }
            }
        }
    }
}
