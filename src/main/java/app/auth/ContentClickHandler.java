/*
 * Implements O5.b_2 for the main activity with two behaviours picked by caseIndex. Index 0
 * receives a content string. When that string begins with one of two resource strings, it opens
 * WebViewActivity with that string as the title and a locale-dependent url from AppConstants. Any
 * other index receives a View and hands a ManualAddDeviceTask for the activity to h7.w_2.q.
 */
package app.auth;

import app.device2.AppConstants;

import android.content.Intent;
import android.view.View;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ClientAppMainActivity.Companion;
import com.fennetix.elvilio.client.app.ui.WebViewActivity;

public final class ContentClickHandler implements O5.b_2 {

    public ContentClickHandler(ClientAppMainActivity clientAppMainActivity, int index) {
        this.caseIndex = index;
        this.activity = clientAppMainActivity;
    }

    public final int caseIndex;

    public final ClientAppMainActivity activity;

    @Override
    public final Object k(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ClientAppMainActivity clientAppMainActivity = this.activity;
        switch (caseIndex) {
            case 0: {
                String str = (String) obj;
                Companion companion = ClientAppMainActivity.Companion;
                P5.Intrinsics.checkNotNullParameter(str, "content");
                String string_2 = clientAppMainActivity.getString(2131952103);
                P5.Intrinsics.checkNotNullExpressionValue(string_2, "getString(...)");
                // The match is a case-sensitive prefix test (ignoreCase false), and this resource
                // is tried first, so content that starts with both strings always opens this page.
                if (kotlin.text.StringsKt.startsWith(str, string_2, false)) {
                    Intent intent = new Intent(clientAppMainActivity, WebViewActivity.class);
                    // The title extra is the same resource string that was matched, read again.
                    intent.putExtra("title", clientAppMainActivity.getString(2131952103));
                    // The locale check reads another resource string rather than the device
                    // locale, so it follows whichever language the app's resources resolved to.
                    String string2 = clientAppMainActivity.getString(2131951869);
                    P5.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    // pick the Chinese page for a Chinese locale
                    if (kotlin.text.StringsKt.startsWith(string2, "zh", false)) {
                        AppConstants.Companion.getClass();
                        intent.putExtra("url", AppConstants.privacyPolicyZhUrl);
                    } else {
                        AppConstants.Companion.getClass();
                        intent.putExtra("url", AppConstants.privacyPolicyUrl);
                    }
                    clientAppMainActivity.startActivity(intent);
                } else {
                    // Content that matches neither prefix opens nothing, and Unit is returned in
                    // every case.
                    String string3 = clientAppMainActivity.getString(2131952200);
                    P5.Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    if (kotlin.text.StringsKt.startsWith(str, string3, false)) {
                        Intent intent2 = new Intent(clientAppMainActivity, WebViewActivity.class);
                        intent2.putExtra("title", clientAppMainActivity.getString(2131952200));
                        String string_22 = clientAppMainActivity.getString(2131951869);
                        P5.Intrinsics.checkNotNullExpressionValue(string_22, "getString(...)");
                        if (kotlin.text.StringsKt.startsWith(string_22, "zh", false)) {
                            AppConstants.Companion.getClass();
                            intent2.putExtra("url", AppConstants.userAgreementZhUrl);
                        } else {
                            AppConstants.Companion.getClass();
                            intent2.putExtra("url", AppConstants.userAgreementUrl);
                        }
                        clientAppMainActivity.startActivity(intent2);
                    }
                }
                return unit;
            }
            default: {
                // The clicked view is only null-checked, and the task gets the activity and a null
                // second argument.
                View view = (View) obj;
                Companion companion6 = ClientAppMainActivity.Companion;
                P5.Intrinsics.checkNotNullParameter(view, "it");
                h7.w_2.q(androidx.lifecycle.X_2.e(clientAppMainActivity), null, null, new ManualAddDeviceTask(clientAppMainActivity, null), 3);
                return unit;
            }
        }
    }
}
