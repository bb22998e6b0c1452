/*
 * When a popup closes, stops its countdown circle animation and releases the activity state tied
 * to that popup. The binding is cleared only if it is still this popup's binding. The jobs are
 * cancelled and the popup fields cleared only if this popup is still the activity's current one,
 * so a newer popup's state survives an older popup's dismissal.
 */
package app.auth;

import android.widget.PopupWindow;

import kotlinx.coroutines.Job;
import popup.NetworkHelperHolder;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ui.widget.CountdownCircleView;

public final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    public final NetworkHelperHolder circleHolder;
    public final ClientAppMainActivity activity;
    public final NetworkHelperHolder pendingHolder;
    public final PopupWindow popup;

    public PopupDismissListener2(NetworkHelperHolder netState, ClientAppMainActivity activity, NetworkHelperHolder usbDevices, PopupWindow popupWindow) {
        this.circleHolder = netState;
        this.activity = activity;
        this.pendingHolder = usbDevices;
        this.popup = popupWindow;
    }

    @Override
    public final void onDismiss() {
        ClientAppMainActivity.Companion companion = ClientAppMainActivity.Companion;
        NetworkHelperHolder netState = circleHolder;
        ((CountdownCircleView) netState.target).cancelAnimation();
        ClientAppMainActivity activity = this.activity;
        // The identity check keeps a binding set by a newer popup from being cleared.
        if (activity.popupBinding == pendingHolder) {
            activity.popupBinding = null;
        }
        // The jobs and the popup reference are this popup's only while it is the current one.
        if (activity.popupWindow == popup) {
            Job mainJob = activity.mainJob;
            if (mainJob != null) {
                mainJob.cancel(null);
            }
            Job countdownJob = activity.countdownJob;
            if (countdownJob != null) {
                countdownJob.cancel(null);
            }
            // Only countdownJob and popupWindow are cleared here; mainJob is cancelled but still
            // referenced afterwards.
            activity.countdownJob = null;
            activity.popupWindow = null;
        }
    }
}
