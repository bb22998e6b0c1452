/*
 * Popup dismiss listener that, for most modes, clears whichever holder still refers to the
 * dismissed window. Mode 0 (the BooleanRef constructor) releases the current device session's
 * handle unless the flag shows a mode was chosen, then clears the activity's popupWindow. Mode 3
 * clears it through the getter and setter. The default branch, reached by mode 1, expects a
 * LoadingPopupManager in target: it clears that manager's popup and then runs the ActivityAction,
 * if one was given.
 */
package app.auth;

import app.ui.actions.LoadingPopupManager;

import app.device2.SessionHandle;
import app.device2.UsbDeviceSession;
import app.device2.UsbDeviceViewModel;

import android.widget.PopupWindow;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final int mode;
    public final Object target;
    public final PopupWindow window;
    public final Object owner;

    /**
     * The action may be null; onDismiss then only clears the manager's popup.
     */
    public PopupDismissListener(LoadingPopupManager manager, PopupWindow popupWindow, ActivityAction action) {
        this.mode = 1;
        this.target = manager;
        this.window = popupWindow;
        this.owner = action;
    }

    public PopupDismissListener(Ref.BooleanRef selected, ClientAppMainActivity activity, PopupWindow popupWindow) {
        this.mode = 0;
        this.target = selected;
        this.owner = activity;
        this.window = popupWindow;
    }

    /**
     * Leaves target null; among the branches, only mode 3 reads neither target nor a cast of it.
     */
    public PopupDismissListener(ClientAppMainActivity activity, PopupWindow popupWindow, int mode) {
        this.mode = mode;
        this.target = null;
        this.owner = activity;
        this.window = popupWindow;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        Object owner = this.owner;
        PopupWindow popupWindow = this.window;
        Object target = this.target;
        switch (this.mode) {
            case 0: {
                boolean selected = ((Ref.BooleanRef) target).element;
                ClientAppMainActivity activity = (ClientAppMainActivity) owner;
                // closed without choosing a mode: release the pending session handle
                if (!selected) {
                    UsbDeviceViewModel viewModel = activity.viewModel;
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
                }
                // Identity check: a newer popup stored on the activity since this one was shown is
                // not cleared.
                if (activity.popupWindow == popupWindow) {
                    activity.popupWindow = null;
                }
                return;
            }
            case 3: {
                ClientAppMainActivity activity = (ClientAppMainActivity) owner;
                if (activity.getPopupWindow() == popupWindow) {
                    activity.setPopupWindow(null);
                }
                return;
            }
            default: {
                LoadingPopupManager manager = (LoadingPopupManager) target;
                // Same identity rule for the manager, so only its own window is forgotten.
                if (manager.popup == popupWindow) {
                    manager.popup = null;
                }
                ActivityAction action = (ActivityAction) owner;
                if (action != null) {
                    // The action runs after the manager's popup reference is cleared, so anything
                    // it calls sees no stored popup.
                    action.invoke();
                }
                return;
            }
        }
    }
}
