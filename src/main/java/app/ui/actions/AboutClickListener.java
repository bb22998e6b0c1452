/*
 * Handles the taps on the about screen for several views with one listener class, where the kind
 * given at construction picks the action. Kind 0 closes the activity. Kinds 1 to 3 open
 * WebViewActivity with a "url" extra, choosing between two URL constants from AppConstants by the
 * value of string resource 2131951869. Any other kind opens AppUpdateActivity when the footer view
 * is visible and otherwise shows a short toast.
 */
package app.ui.actions;

import app.device2.AppConstants;
import app.ui.binding.ConstraintBinding;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fennetix.elvilio.client.app.ui.AboutActivity;
import com.fennetix.elvilio.client.app.ui.AppUpdateActivity;
import com.fennetix.elvilio.client.app.ui.WebViewActivity;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values above 3 all take the default branch.
     */
    public final int kind;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AboutActivity activity = this.activity;
        switch (kind) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                Intent intent = new Intent(activity, WebViewActivity.class);
                String string = activity.getString(2131951869);
                // The third argument false makes the comparison case-sensitive, so only an exact
                // "zh" picks the Zh URL and every other value falls back to the plain one.
                if (kotlin.text.StringsKt.equals(string, "zh", false)) {
                    intent.putExtra("url", AppConstants.softwareLicenseZhUrl);
                } else {
                    intent.putExtra("url", AppConstants.softwareLicenseUrl);
                }
                activity.startActivity(intent);
                return;
            }
            case 2: {
                Intent intent = new Intent(activity, WebViewActivity.class);
                String string = activity.getString(2131951869);
                if (kotlin.text.StringsKt.equals(string, "zh", false)) {
                    intent.putExtra("url", AppConstants.userAgreementZhUrl);
                } else {
                    intent.putExtra("url", AppConstants.userAgreementUrl);
                }
                activity.startActivity(intent);
                return;
            }
            case 3: {
                Intent intent = new Intent(activity, WebViewActivity.class);
                String string = activity.getString(2131951869);
                if (kotlin.text.StringsKt.equals(string, "zh", false)) {
                    intent.putExtra("url", AppConstants.privacyPolicyZhUrl);
                } else {
                    intent.putExtra("url", AppConstants.privacyPolicyUrl);
                }
                activity.startActivity(intent);
                return;
            }
            default: {
                // The footer view of the activity's binding serves as the dot here.
                ConstraintBinding binding = activity.binding;
                View dot = binding.footer;
                // the dot is only shown when an update is available
                if (dot.getVisibility() == 0) {
                    activity.startActivity(new Intent(activity, AppUpdateActivity.class));
                } else {
                    // Toast duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity, activity.getString(2131951661), 0).show();
                }
                return;
            }
        }
    }
}
