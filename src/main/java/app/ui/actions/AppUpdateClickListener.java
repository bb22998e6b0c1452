/*
 * Handles the buttons on the app update screen, with the kind given at construction picking the
 * action. Kind 0 unzips the downloaded APK on a background coroutine, kind 1 closes the screen,
 * and any other kind switches the screen into its progress state and starts the download from the
 * URL in the activity's DownloadInfo.
 */
package app.ui.actions;

import kotlinx.coroutines.BuildersKt;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.update.DownloadInfo;

import com.fennetix.elvilio.client.app.ui.AppUpdateActivity;

import java.util.Objects;

public final class AppUpdateClickListener implements View.OnClickListener {
    public final int kind;
    public final AppUpdateActivity activity;

    public AppUpdateClickListener(AppUpdateActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppUpdateActivity activity = this.activity;
        switch (kind) {
            case 0: {
                Uri uri = activity.getApkUri();
                // Nothing happens when the activity has no APK Uri yet.
                if (uri != null) {
                    Log.e("AppUpdateActivity", "unzipFile: ");
                    // Running UnzipFileCoroutine on the IO dispatcher keeps file work off the main
                    // thread.
                    BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UnzipFileCoroutine(activity, uri, null));
                }
                return;
            }
            case 1: {
                activity.finish();
                return;
            }
            default: {
                String url = null;
                try {
                    // The progress state is posted to the UI thread before the URL is read.
                    activity.runOnUiThread(new AppUpdateRunnable(activity, 0));
                    DownloadInfo info = activity.getUpdateCallback();
                    if (info != null) {
                        url = info.url;
                    }
                    // Throws when there is no DownloadInfo or its url is null; the catch below
                    // then logs it and startDownload is skipped.
                    Objects.requireNonNull(url);
                    activity.startDownload(url);
                } catch (Exception e) {
                    Log.e("TAG", "onCreate: ", e);
                }
                return;
            }
        }
    }
}
