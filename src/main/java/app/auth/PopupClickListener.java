/*
 * Click listener for buttons on the main activity's popups, with one branch per mode. Modes 0, 2
 * and 3 close the popup through closePopup, and modes 4 and 5 first release the current device
 * session's handle. Mode 6 and every unlisted mode call onPopupDismissed while countdownActive is
 * set and closePopup otherwise. Mode 1 dismisses the window directly and, if a device session
 * exists, launches a ConnectionResultHandler for that session on the activity's lifecycle scope.
 */
package app.auth;

import app.device2.SessionHandle;
import app.device2.UsbDeviceSession;
import app.device2.UsbDeviceViewModel;

import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.LifecycleOwnerKt;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PopupClickListener implements View.OnClickListener {
    public final int mode;
    public final ClientAppMainActivity activity;
    public final PopupWindow window;

    /**
     * The two-argument form always uses mode 1; its arguments come in the reverse order of the
     * three-argument form.
     */
    public PopupClickListener(PopupWindow popupWindow, ClientAppMainActivity clientAppMainActivity) {
        this.mode = 1;
        this.window = popupWindow;
        this.activity = clientAppMainActivity;
    }

    public PopupClickListener(ClientAppMainActivity clientAppMainActivity, PopupWindow popupWindow, int mode) {
        this.mode = mode;
        this.activity = clientAppMainActivity;
        this.window = popupWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PopupWindow popupWindow = this.window;
        ClientAppMainActivity clientAppMainActivity = this.activity;
        switch (this.mode) {
            case 0:
                clientAppMainActivity.closePopup(popupWindow);
                return;
            case 1: {
                // The window is dismissed before viewModel is checked, so it closes even when an
                // unset viewModel then throws.
                popupWindow.dismiss();
                UsbDeviceViewModel viewModel = clientAppMainActivity.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                UsbDeviceSession session = viewModel.currentDevice;
                // Without a current session, the click only dismisses the window.
                if (session != null) {
                    h7.w_2.q(LifecycleOwnerKt.getLifecycleScope(clientAppMainActivity), null, null,
                            new ConnectionResultHandler(null, session, clientAppMainActivity), 3);
                }
                return;
            }
            case 2:
                clientAppMainActivity.closePopup(popupWindow);
                return;
            case 3:
                clientAppMainActivity.closePopup(popupWindow);
                return;
            case 4: {
                UsbDeviceViewModel viewModel = clientAppMainActivity.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                UsbDeviceSession session = viewModel.currentDevice;
                // A missing session or handle skips the release; closePopup runs either way, after
                // any release.
                if (session != null) {
                    SessionHandle handle = session.handle;
                    if (handle != null) {
                        handle.release();
                    }
                }
                clientAppMainActivity.closePopup(popupWindow);
                return;
            }
            case 5: {
                UsbDeviceViewModel viewModel = clientAppMainActivity.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                UsbDeviceSession session = viewModel.currentDevice;
                if (session != null) {
                    SessionHandle handle = session.handle;
                    if (handle != null) {
                        handle.release();
                    }
                }
                clientAppMainActivity.closePopup(popupWindow);
                return;
            }
            case 6:
                // countdownActive is read at click time, so the same listener can take either
                // path.
                if (clientAppMainActivity.countdownActive) {
                    clientAppMainActivity.onPopupDismissed(popupWindow);
                } else {
                    clientAppMainActivity.closePopup(popupWindow);
                }
                return;
            default:
                if (clientAppMainActivity.countdownActive) {
                    clientAppMainActivity.onPopupDismissed(popupWindow);
                } else {
                    clientAppMainActivity.closePopup(popupWindow);
                }
                return;
        }
    }
}
