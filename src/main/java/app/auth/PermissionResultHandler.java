/*
 * Turns a permission request result into a Boolean that is resumed on the waiting continuation. An
 * empty map, or a map whose values are all true, resumes with TRUE. Any false value resumes with
 * FALSE, and on the way it may show one explanatory dialog.
 */
package app.auth;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

import java.util.Iterator;
import java.util.Map;

import androidx.activity.result.ActivityResultLauncher;

public final class PermissionResultHandler implements O5.b_2 {
    public final kotlin.coroutines.Continuation callback;
    public final ActivityResultLauncher launcher;
    public final ClientAppMainActivity activity;
    public final String[] permissions;

    public PermissionResultHandler(ActivityResultLauncher activityResultLauncher, kotlin.coroutines.Continuation continuation, String[] strArr, ClientAppMainActivity clientAppMainActivity) {
        this.launcher = activityResultLauncher;
        this.callback = continuation;
        this.permissions = strArr;
        this.activity = clientAppMainActivity;
    }

    @Override
    public final Object k(Object obj) {
        Map map = (Map) obj;
        P5.Intrinsics.checkNotNullParameter(map, "result");
        // The launcher is unregistered before the map is read, so it cannot deliver a second
        // result to this handler.
        this.launcher.unregister();
        boolean empty = map.isEmpty();
        kotlin.coroutines.Continuation continuation = this.callback;
        if (!empty) {
            Iterator iterator = map.entrySet().iterator();
            // succeed when every requested permission was granted
            do {
                if (!iterator.hasNext()) {
                    continuation.resumeWith(Boolean.TRUE);
                    return z5.F_2.a;
                }
            } while ((Boolean) ((Map.Entry) iterator.next()).getValue());
            // Reached on the first false value, and the remaining entries are not checked.
            String[] strArr = this.permissions;
            int length = strArr.length;
            int index = 0;
            while (index < length) {
                String permission = strArr[index];
                ClientAppMainActivity activity = this.activity;
                // A permission is skipped when the system would still show a rationale or when it
                // is now granted (0 is PERMISSION_GRANTED). Only a permission that is neither gets
                // the dialog.
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) || androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == 0) {
                    index++;
                    continue;
                }
                // permanently denied: point the user to the app settings
                String title = activity.getString(2131952083);
                P5.Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                String message = activity.getString(2131952082);
                P5.Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                // The dialog text depends on the first requested permission, not the one that
                // failed: a request led by android.permission.CAMERA gets the camera strings even
                // when a later permission is the refused one.
                if (strArr[0].contains("CAMERA")) {
                    title = activity.getString(2131952081);
                    message = activity.getString(2131952080);
                } else if (strArr[0].contains("LOCATION")) {
                    title = activity.getString(2131952087);
                    message = activity.getString(2131952086);
                } else if (strArr[0].contains("AUDIO")) {
                    title = activity.getString(2131952091);
                    message = activity.getString(2131952090);
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(activity.getString(2131951735), new DialogClickListener(0, activity));
                // The negative button has no listener, so it only closes the dialog.
                builder.setNegativeButton(activity.getString(2131951696), null);
                builder.create().show();
                // break limits the dialog to the first such permission. If none qualifies, FALSE
                // is still returned with no dialog.
                break;
            }
            continuation.resumeWith(Boolean.FALSE);
            return z5.F_2.a;
        }
        continuation.resumeWith(Boolean.TRUE);
        return z5.F_2.a;
    }
}
