/*
 * Handles a dialog button press by switching on kind, with target cast to the type that kind
 * expects. Kind 0 starts an AdbProxyHolder task for the main activity, kind 1 opens this app's
 * system details screen, kind 2 passes the press to a confirm action, and kind 3 opens a feedback
 * web page in a browser. Any other kind does nothing.
 */
package app.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.auth2.TabbedFragment;
import app.coroutines.Coroutines;
import app.text.ranges.StringUtils;
import app.ui.actions.PermissionDialogConfirmAction;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.R;
import com.fennetix.elvilio.client.app.ui.PermissionsActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * A dialog click handler chosen by kind, with target cast per kind. which is used only by kind 2.
 * Any kind above 3 finishes the capture activity.
 * (That library kind now stands in DialogClickListener2LibraryKinds.)
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final Object target;
    /**
     * Chooses the branch in onClick; target must be the type that branch casts to, or the click
     * throws ClassCastException at press time, not at construction.
     */
    public final int kind;

    public DialogClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ClientAppMainActivity.Companion companion = ClientAppMainActivity.Companion;
                ClientAppMainActivity activity = (ClientAppMainActivity) target;
                // Runs the AdbProxyHolder task, built from the activity and a null second
                // argument, in the scope that X_2.e returns for the activity.
                Coroutines.launch(androidx.lifecycle.X_2.e(activity), null, null, new AdbProxyHolder(activity, null), 3);
                break;
            case 1:
                PermissionsActivity.Companion companion2 = PermissionsActivity.Companion;
                // The settings action plus a "package" URI built from this app's own package name
                // opens the app's details page, where the user can change its permissions.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                PermissionsActivity permissionsActivity = (PermissionsActivity) target;
                intent.setData(Uri.fromParts("package", permissionsActivity.getPackageName(), null));
                permissionsActivity.startActivity(intent);
                break;
            case 2:
                PermissionsActivity.Companion companion3 = PermissionsActivity.Companion;
                // Kind 2 is the only branch that uses which; it is boxed and forwarded as is, so
                // the confirm action decides what each button means.
                Integer button = which;
                ((PermissionDialogConfirmAction) target).onConfirm(dialog, button);
                break;
            case 3:
                Fragment tabbedDisplayFragment = (TabbedFragment) target;
                String string = tabbedDisplayFragment.getString(R.string.device_info_feedback);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                Intent intent2 = new Intent("android.intent.action.VIEW");
                // The match is case-sensitive, so a localized feedback string containing "zh"
                // picks the first address and one containing only "ZH" picks the second.
                intent2.setData(Uri.parse(StringUtils.contains(string, "zh", false) ? "https://vendor.example/zh" : "https://vendor.example"));
                tabbedDisplayFragment.startActivity(intent2);
                break;
            default:
                // The library's kind (the capture activity's dialog) now stands in
                // DialogClickListener2LibraryKinds; here other kinds do nothing.
                break;
        }
    }
}
