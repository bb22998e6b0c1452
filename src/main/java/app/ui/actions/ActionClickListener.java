/*
 * Dispatches a view click to one of six behaviours picked by type, casting source and target to
 * whatever that behaviour needs. Callers must pair each type with matching objects: 0 and 2 pair a
 * NavController with an activity, 1 a ConfirmDialog with a PermissionsActivity, 3 a
 * WebChatActivity with a Dialog, 4 a PopupWindow with an ActivityAction, and any other value a
 * Dialog with an ActivityAction.
 */
package app.ui.actions;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import app.auth.ActivityAction;
import androidx.navigation.NavController;
import app.dialog.ConfirmDialog;
import androidx.navigation.NavDestination;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ui.DeleteDeviceActivity;
import com.fennetix.elvilio.client.app.ui.PermissionsActivity;
import com.fennetix.elvilio.client.app.ui.RestoreActivity;
import com.fennetix.elvilio.client.app.ui.WebChatActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick; any value outside 0 to 4 takes the default case.
     */
    public final int type;
    public final Object source;
    public final Object target;

    public ActionClickListener(Object source, int type, Object target) {
        this.type = type;
        this.source = source;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        Object source = this.source;
        switch (this.type) {
            case 0:
                NavDestination errorInfo = ((NavController) source).getCurrentDestination();
                // If there is no current destination, or it is not the one with this id, the
                // activity just closes; only on that destination does it start
                // ClientAppMainActivity before closing.
                if (errorInfo == null || errorInfo.getId() != 2131296570) {
                    ((DeleteDeviceActivity) target).finish();
                    return;
                }
                DeleteDeviceActivity deleteDeviceActivity = (DeleteDeviceActivity) target;
                deleteDeviceActivity.startActivity(new Intent(deleteDeviceActivity, ClientAppMainActivity.class));
                deleteDeviceActivity.finish();
                return;
            case 1:
                ((ConfirmDialog) source).dismiss();
                ((PermissionsActivity) target).proceed(true);
                return;
            case 2:
                NavDestination errorInfo2 = ((NavController) source).getCurrentDestination();
                // Away from that destination the restore screen closes; on it, continueRestore
                // runs and the activity stays open.
                if (errorInfo2 == null || errorInfo2.getId() != 2131297030) {
                    ((RestoreActivity) target).finish();
                    return;
                }
                RestoreActivity restoreActivity = (RestoreActivity) target;
                restoreActivity.continueRestore();
                return;
            case 3:
                WebChatController webChatController = ((WebChatActivity) source).desktopBridge;
                // resetStatus runs only when sendCommand reports success for the cancel command;
                // the dialog is dismissed either way.
                if (webChatController.sendCommand("gui:cancel")) {
                    webChatController.resetStatus();
                }
                ((Dialog) target).dismiss();
                return;
            case 4:
                ((PopupWindow) source).dismiss();
                ((ActivityAction) target).invoke();
                return;
            default:
                ((android.app.Dialog) source).dismiss();
                ((ActivityAction) target).invoke();
                return;
        }
    }
}
