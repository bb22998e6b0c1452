/*
 * Handles activity results for the web chat screen, with behaviour chosen by kind. Kind 0 answers
 * a pending WebView permission request, granting only audio capture when the user allowed it and
 * denying it otherwise. Kind 1 wraps a single picked Uri in a list, and any other kind passes a
 * picked list through unchanged. Both of these deliver the list to the activity's desktop-dialog
 * result handler.
 */
package app.ui.actions;

import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;
import android.webkit.PermissionRequest;

import com.fennetix.elvilio.client.app.ui.WebChatActivity;

import kotlin.collections.CollectionsKt;
import androidx.activity.result.ActivityResultCallback;

import java.util.List;

public final class PermissionResultCallback implements ActivityResultCallback {
    public final int kind;
    public final WebChatActivity activity;

    public PermissionResultCallback(WebChatActivity webChatActivity, int i) {
        this.kind = i;
        this.activity = webChatActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean granted = (Boolean) obj;
                PermissionRequest permissionRequest = this.activity.pendingPermissionRequest;
                // The pending request is cleared before it is answered, so a request receives at
                // most one grant or deny even if another result arrives later.
                this.activity.pendingPermissionRequest = null;
                // Without a pending request the permission result is dropped.
                if (permissionRequest != null) {
                    if (granted.booleanValue()) {
                        // Grants only the audio capture resource, whatever else the page asked
                        // for.
                        permissionRequest.grant(new String[]{"android.webkit.resource.AUDIO_CAPTURE"});
                        return;
                    } else {
                        permissionRequest.deny();
                        return;
                    }
                }
                return;
            case 1:
                Uri result = (Uri) obj;
                WebChatActivity.Companion.getClass();
                WebChatActivity webChatActivity = this.activity;
                webChatActivity.onDesktopDialogResult(CollectionsKt.listOf(result));
                return;
            default:
                List list = (List) obj;
                WebChatActivity.Companion.getClass();
                WebChatActivity webChatActivity2 = this.activity;
                // A null list fails with a NullPointerException here instead of reaching the
                // activity.
                Intrinsics.checkNotNull(list);
                webChatActivity2.onDesktopDialogResult(list);
                return;
        }
    }
}
