/*
 * Handles clicks for the main activity, with caseIndex choosing the behaviour: index 0 finishes
 * the activity, and any other index either calls showMainTab when the agreement box is checked or
 * builds a dialog from PolicyPromptBinding. The dialog's body text gets two link spans through
 * CoroutineUtilsKt.applyLink. Its two buttons get a DialogDismissListener and an
 * ActionClickListener that wraps an ActivityAction for the same activity. The activity's binding
 * must be set before a non-zero click arrives.
 */
package app.auth;

import app.ui.binding.PolicyPromptBinding;
import app.ui.actions.ActionClickListener;
import app.ui.binding.RumActivityBinding;
import app.ui.dialog.DialogDismissListener;
import app.util.CoroutineUtilsKt;

import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ClientAppMainActivity.Companion;

public final class ActivityClickListener implements View.OnClickListener {

    /**
     * The index is fixed at construction, so one listener instance always runs the same branch,
     * and every index other than 0 shares the default branch.
     */
    public ActivityClickListener(ClientAppMainActivity clientAppMainActivity, int index) {
        this.caseIndex = index;
        this.activity = clientAppMainActivity;
    }

    public final int caseIndex;

    public final ClientAppMainActivity activity;

    @Override
    public final void onClick(View view) {
        ClientAppMainActivity activity = this.activity;
        switch (caseIndex) {
            case 0: {
                Companion companion = ClientAppMainActivity.Companion;
                activity.finish();
                return;
            }
            default: {
                RumActivityBinding rumActivityBinding = activity.binding;
                // A null binding never gets past this point, because the throw null after the
                // reporting call ends the click even if that call returns.
                if (rumActivityBinding == null) {
                    P5.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                if (((AppCompatCheckBox) rumActivityBinding.agreementCheckBox).isChecked()) {
                    activity.showMainTab();
                    return;
                }
                // agreement not accepted yet: ask in a dialog first
                ActivityAction privacyPolicyDialogClickListener = new ActivityAction(activity, 1);
                PolicyPromptBinding viewPrivacyPolicyDialogBinding = PolicyPromptBinding.inflate(activity.getLayoutInflater());
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setView((LinearLayout) viewPrivacyPolicyDialogBinding.endpoint);
                // The dialog is created before any text or listener is set, so that the button
                // listeners below can be handed this dialog instance.
                final androidx.appcompat.app.AlertDialog dialog = builder.create();
                String title = activity.getString(2131951659);
                ((AppCompatTextView) viewPrivacyPolicyDialogBinding.extras).setText(title);

                String linkText = activity.getString(2131951658);
                P5.Intrinsics.checkNotNullExpressionValue(linkText, "getString(...)");
                // Both links are applied to this one SpannableString built from linkText, so both
                // spans land on the same text.
                SpannableString spannableString = new SpannableString(linkText);
                String termsOfService = activity.getString(2131952103);
                P5.Intrinsics.checkNotNullExpressionValue(termsOfService, "getString(...)");

                CoroutineUtilsKt.applyLink(activity, spannableString, linkText, termsOfService);

                String userAgreement = activity.getString(2131952200);
                P5.Intrinsics.checkNotNullExpressionValue(userAgreement, "getString(...)");

                CoroutineUtilsKt.applyLink(activity, spannableString, linkText, userAgreement);
                TextView textView = (AppCompatTextView) viewPrivacyPolicyDialogBinding.payload;
                textView.setText(spannableString);
                // LinkMovementMethod makes the text view pass taps on to clickable spans, and a
                // highlight colour of 0 (transparent) keeps a tapped link from getting a coloured
                // background.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setHighlightColor(0);
                String dismissText = activity.getString(2131951781);
                AppCompatButton appCompatButton = (AppCompatButton) viewPrivacyPolicyDialogBinding.config;
                appCompatButton.setText(dismissText);
                String confirmText = activity.getString(2131951657);
                AppCompatButton appCompatButton2 = (AppCompatButton) viewPrivacyPolicyDialogBinding.primary;
                appCompatButton2.setText(confirmText);
                DialogDismissListener dialogDismissListener = new DialogDismissListener(dialog, 0);
                appCompatButton.setOnClickListener(dialogDismissListener);
                // The confirm button's listener gets the dialog, the fixed index 5 and the
                // ActivityAction built above, so that action is reached only through this button.
                ActionClickListener dialogClickListener = new ActionClickListener(dialog, 5, privacyPolicyDialogClickListener);
                appCompatButton2.setOnClickListener(dialogClickListener);
                dialog.show();
                // Both window lookups are null-checked, so with no window the dialog still shows,
                // only without the transparent background or the custom width.
                final Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                // The width is 86% of the screen width in pixels, truncated by the int cast: on a
                // 1080 px wide screen, 1080 * 0.86 = 928.8 gives 928. The height of -2 is
                // WRAP_CONTENT.
                int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.86f);
                final Window window2 = dialog.getWindow();
                if (window2 != null) {
                    window2.setLayout(width, -2);
                }
                return;
            }
        }
    }
}
