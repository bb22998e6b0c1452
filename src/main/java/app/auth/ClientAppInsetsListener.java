/*
 * Serves the main activity as both a window-insets listener and a fragment result listener. Insets
 * set the top padding of the activity's logBuffer view from the system bars. Fragment results
 * carry one of three boolean flags, which open a mode selection popup, start a
 * ConnectionResultHandler for the current USB device, or call startStandaloneAuth. The popup it
 * builds is kept in the activity's popupWindow field, and that field is also what stops a second
 * popup from being built while the first is showing.
 */
package app.auth;

import app.device2.UsbDeviceSession;
import app.device2.UsbDeviceViewModel;
import app.ui.binding.RumActivityBinding;
import debounce.ViewDebounce;
import emoji.CloseUtils;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ClientAppMainActivity.Companion;

import java.util.WeakHashMap;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class ClientAppInsetsListener implements androidx.fragment.app.FragmentResultListener, OnApplyWindowInsetsListener {
    public final ClientAppMainActivity activity;

    public ClientAppInsetsListener(ClientAppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Companion companion = ClientAppMainActivity.Companion;
        P5.Intrinsics.checkNotNullParameter(view, "v");
        // Type mask 7 combines status bars (1), navigation bars (2) and the caption bar (4), so
        // top is the combined top inset of those bars.
        Insets insets = windowInsets.getInsets(7);
        P5.Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        int top = insets.top;
        // A top inset of 0 leaves the current padding as it is. A positive one replaces all four
        // paddings, so any left, right or bottom padding on logBuffer is reset to 0.
        if (top > 0) {
            RumActivityBinding rumActivityBinding = this.activity.binding;
            if (rumActivityBinding == null) {
                P5.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            ((ConstraintLayout) rumActivityBinding.logBuffer).setPadding(0, top, 0, 0);
        }
        // The insets are returned unconsumed, so child views are still dispatched the same values.
        return windowInsets;
    }

    public void onFragmentResult(String requestKey, Bundle settings) {
        Companion companion = ClientAppMainActivity.Companion;
        // Bundle.getBoolean yields false for an absent key, so the three flags are tried in order
        // and a bundle with none of them does nothing. requestKey is never read.
        boolean showModeSelection = settings.getBoolean("show_mode_selection");
        ClientAppMainActivity activity = this.activity;
        if (showModeSelection) {
            PopupWindow popupWindow = activity.popupWindow;
            // Only a popup that is currently showing blocks a new one. A stored popup that has
            // been dismissed does not.
            if (popupWindow == null || !popupWindow.isShowing()) {
                View viewInflate = activity.getLayoutInflater().inflate(2131493073, null, false);

                // id of the view being looked up, reported if it is missing
                int missingId = 2131296478;
                // missingId is advanced before each lookup, so a null from any of the nine lookups
                // drops out of the nested ifs to the throw at the end, and that throw names the id
                // that failed.
                ConstraintLayout constraintLayout = (ConstraintLayout) android.support.v4.media.session.b_2.w(viewInflate, 2131296478);
                if (constraintLayout != null) {

                    missingId = 2131296530;
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) android.support.v4.media.session.b_2.w(viewInflate, 2131296530);
                    if (constraintLayout2 != null) {

                        missingId = 2131296579;
                        ConstraintLayout constraintLayout3 = (ConstraintLayout) android.support.v4.media.session.b_2.w(viewInflate, 2131296579);
                        if (constraintLayout3 != null) {

                            missingId = 2131296715;
                            AppCompatImageView appCompatImageView = (AppCompatImageView) android.support.v4.media.session.b_2.w(viewInflate, 2131296715);
                            if (appCompatImageView != null) {
                                missingId = 2131296717;
                                AppCompatImageView appCompatImageView2 = (AppCompatImageView) android.support.v4.media.session.b_2.w(viewInflate, 2131296717);
                                if (appCompatImageView2 != null) {

                                    missingId = 2131296745;
                                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) android.support.v4.media.session.b_2.w(viewInflate, 2131296745);
                                    if (appCompatImageView3 != null) {

                                        missingId = 2131297257;
                                        AppCompatTextView appCompatTextView = (AppCompatTextView) android.support.v4.media.session.b_2.w(viewInflate, 2131297257);
                                        if (appCompatTextView != null) {

                                            missingId = 2131297259;
                                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) android.support.v4.media.session.b_2.w(viewInflate, 2131297259);
                                            if (appCompatTextView2 != null) {

                                                missingId = 2131297289;
                                                View viewW = android.support.v4.media.session.b_2.w(viewInflate, 2131297289);
                                                if (viewW != null) {

                                                    // The root is cast and used only after every lookup
                                                    // succeeds. Of the found views, appCompatImageView,
                                                    // appCompatImageView3 and both text views are
                                                    // checked for presence but not used further.
                                                    ConstraintLayout constraintLayout4 = (ConstraintLayout) viewInflate;

                                                    ActivityCallbacks insetsCallback = new ActivityCallbacks(0);

                                                    // constraintLayout3 gets its own insets listener, an
                                                    // ActivityCallbacks with index 0, apart from this
                                                    // class.
                                                    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(constraintLayout3, insetsCallback);

                                                    // The popup fills the screen, since -1 is
                                                    // MATCH_PARENT for both sides, and it is focusable
                                                    // from construction.
                                                    PopupWindow popupWindow2 = new PopupWindow(constraintLayout4, -1, -1, true);

                                                    // When the activity is not resumed, the popup is
                                                    // built and then dropped: no listener is attached
                                                    // and activity.popupWindow keeps its old value, so
                                                    // the next result with this flag tries again.
                                                    if (!activity.resumed) {
                                                        return;
                                                    }

                                                    // This one mutable boolean is handed to both the
                                                    // first option's click handler and the dismiss
                                                    // listener, so both work on the same value.
                                                    kotlin.jvm.internal.Ref.BooleanRef selectionFlag = new kotlin.jvm.internal.Ref.BooleanRef();

                                                    // Both option rows are registered through
                                                    // ViewDebounce.debounceClick with a value of 2000
                                                    // ms, and both handlers receive this popup.
                                                    ViewDebounce.debounceClick(constraintLayout, 2000L, new FrameRateResolver(activity, selectionFlag, popupWindow2, 0));

                                                    ViewDebounce.debounceClick(constraintLayout2, 2000L, new ActionFunction(activity, 0, popupWindow2));

                                                    ((View) appCompatImageView2)
                                                            .setOnClickListener(
                                                                new PopupClickListener(
                                                                        activity, popupWindow2, 4));

                                                    viewW
                                                            .setOnClickListener(
                                                                    new PopupClickListener(
                                                                            activity, popupWindow2, 5));

                                                    popupWindow2.setOutsideTouchable(false);
                                                    // Input method mode 1 is INPUT_METHOD_NEEDED. With
                                                    // outside touches off and a transparent background,
                                                    // only the popup's own layout is drawn.
                                                    popupWindow2.setInputMethodMode(1);
                                                    popupWindow2.setFocusable(true);
                                                    popupWindow2.setBackgroundDrawable(new ColorDrawable(0));
                                                    popupWindow2.setOnDismissListener(new PopupDismissListener(selectionFlag, activity, popupWindow2));

                                                    CloseUtils.attach(popupWindow2, activity);
                                                    // The isShowing check above reads this stored popup
                                                    // on the next call.
                                                    activity.popupWindow = popupWindow2;
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null, and the message carries the resource
                // name of that id.
                String resourceName = viewInflate.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        } else if (settings.getBoolean("start_standalone_authentication")) {
            UsbDeviceViewModel usbDeviceViewModel = activity.viewModel;
            if (usbDeviceViewModel == null) {
                P5.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // Nothing happens when no current device is set, but viewModel itself must be
            // initialized or the call throws.
            UsbDeviceSession usbDeviceSession = usbDeviceViewModel.currentDevice;
            if (usbDeviceSession != null) {
                h7.w_2.q(androidx.lifecycle.X_2.e(activity), null, null, new ConnectionResultHandler(null, usbDeviceSession, activity), 3);
            }
        } else if (settings.getBoolean("start_standalone_pin_setup")) {
            activity.startStandaloneAuth();
        }
    }
}
