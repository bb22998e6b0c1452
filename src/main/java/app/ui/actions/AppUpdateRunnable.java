/*
 * Applies UI changes to the update screen, with the kind given at construction picking the change,
 * and is meant to run on the UI thread. Kind 0 and kind 2 are opposite states: 0 shows the
 * progress bar and hides the secondary button, while 2 restores the button, hides the progress bar
 * and shows a failure toast. Kind 1 fills in version, release date and HTML description from
 * updateInfo. Any other kind only shows a toast.
 */
package app.ui.actions;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.binding.SettingsPanelBinding;
import app.update.UpdateInfo;

import com.fennetix.elvilio.client.app.ui.AppUpdateActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppUpdateRunnable implements Runnable {
    public final int kind;
    public final AppUpdateActivity activity;

    public AppUpdateRunnable(AppUpdateActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AppUpdateActivity activity = this.activity;
                SettingsPanelBinding binding = activity.binding;
                ((View) binding.progressBar).setVisibility(0);
                ((AppCompatButton) activity.binding.secondaryButton).setVisibility(4);
                return;
            }
            case 1: {
                AppUpdateActivity activity = this.activity;
                UpdateInfo info = activity.updateInfo;
                // The labels are filled only when the update has a complete package; otherwise
                // they are left untouched.
                if ((info != null ? info.completePackage : null) != null) {
                    String version = info != null ? info.versionName : null;
                    ((AppCompatTextView) activity.binding.subtitleLabel).setText(version);
                    UpdateInfo current = activity.updateInfo;
                    String releaseDate;
                    if (current != null) {
                        // release time is given in seconds
                        Date date = new Date(current.releaseTime * 1000L);
                        // Formats as year-month-day in the device's default locale.
                        releaseDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
                        if (releaseDate == null) {
                            releaseDate = "";
                        }
                    } else {
                        releaseDate = "";
                    }
                    ((AppCompatTextView) activity.binding.detailLabel).setText(releaseDate);
                    UpdateInfo latest = activity.updateInfo;
                    if ((latest != null ? latest.description : null) != null) {
                        // The description is parsed as HTML, so its tags are shown as styling
                        // rather than as text.
                        Spanned spanned = Html.fromHtml(latest != null ? latest.description : null);
                        ((AppCompatTextView) activity.binding.valueLabel).setText(spanned);
                    }
                }
                return;
            }
            case 2: {
                AppUpdateActivity activity = this.activity;
                ((AppCompatButton) activity.binding.secondaryButton).setVisibility(0);
                ((View) activity.binding.progressBar).setVisibility(4);
                Toast.makeText(activity, "\u4e0b\u8f7d\u6587\u4ef6\u83b7\u53d6\u5931\u8d25", 0).show();
                return;
            }
            default: {
                Toast.makeText(this.activity, "\u672a\u627e\u5230APK\u6587\u4ef6", 0).show();
                return;
            }
        }
    }
}
