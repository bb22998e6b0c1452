/*
 * Click handler for the splash screen: kind 0 closes the activity, and any other kind continues to
 * the main screen only after the agreement box is checked.
 */
package app.ui.actions;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.LifecycleOwnerKt;

import app.transport.ActivityBinding;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ui.SplashActivity;


public final class FinishOrOpenClickListener implements View.OnClickListener {
    public final int kind;
    public final SplashActivity activity;

    public FinishOrOpenClickListener(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.activity = splashActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = SplashActivity.DEFAULT_FLAG;
                this.activity.finish();
                return;
            default:
                ActivityBinding activityBinding = this.activity.binding;
                // A missing binding throws instead of treating the click as unchecked.
                if (activityBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // When the box is unchecked the click does nothing; when it is checked the session
                // job is launched before the main activity starts with the given intent flags.
                if (((AppCompatCheckBox) activityBinding.agreementCheckBox).isChecked()) {
                    InitSessionJob.launch(this.activity);
                    Intent intent = new Intent(this.activity, (Class<?>) ClientAppMainActivity.class);
                    intent.setFlags(268468224);
                    this.activity.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
