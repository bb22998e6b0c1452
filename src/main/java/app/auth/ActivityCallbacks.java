package app.auth;

import android.util.Log;
import android.view.View;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ui.AboutActivity;
import com.fennetix.elvilio.client.app.ui.AppUpdateActivity;
import com.fennetix.elvilio.client.app.ui.DeleteDeviceActivity;
import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity;
import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity;
import com.fennetix.elvilio.client.app.ui.FeedbackActivity;
import com.fennetix.elvilio.client.app.ui.LanguageActivity;
import com.fennetix.elvilio.client.app.ui.OTAActivity;
import com.fennetix.elvilio.client.app.ui.PermissionsActivity;
import com.fennetix.elvilio.client.app.ui.RestoreActivity;
import com.fennetix.elvilio.client.app.ui.WebChatActivity;
import com.fennetix.elvilio.client.app.ui.WebViewActivity;

import app.ui.actions.ApiKeyMasker;
import app.ui.actions.DeleteDeviceCompanion;
import app.ui.actions.DeviceInfoCompanion;
import app.ui.actions.DeviceSettingsCompanion;
import app.ui.actions.FeedbackCompanion;
import app.ui.actions.PermissionsCompanion;
import app.ui.actions.RestoreActivityCompanion;

/**
 * One object serving several callback interfaces. variant selects only which padding rule P
 * applies; the other methods ignore it.
 */
public final class ActivityCallbacks implements R.n_2, OSSProgressCallback, T1.y_2, g5.a, K4.k {

    public final int variant;

    /**
     * Values 0 to 18 select a case in P; any other value takes the default branch.
     */
    public ActivityCallbacks(int i) {
        this.variant = i;
    }

    // Each variant pads the root view of a different screen by the system bar insets.
    @Override
    public R.i0_2 P(View view, R.i0_2 adjustedInsets) {
        // Cases 0 to 4, 17, 18 and the default leave the top padding at 0; cases 5 to 16 pad all
        // four sides from the insets.
        switch (this.variant) {
            case 0:
                ClientAppMainActivityCompanion companion = ClientAppMainActivity.Companion;
                P5.i_2.e(view, "v");
                I.b_2 insets = adjustedInsets.a.f(7);
                P5.i_2.d(insets, "getInsets(...)");
                // setPadding replaces whatever padding the layout declared, so padding set in the
                // layout is lost once this runs.
                view.setPadding(insets.a, 0, insets.c, insets.d);
                return adjustedInsets;
            case 1:
                ClientAppMainActivityCompanion companion2 = ClientAppMainActivity.Companion;
                P5.i_2.e(view, "v");
                I.b_2 insets2 = adjustedInsets.a.f(7);
                P5.i_2.d(insets2, "getInsets(...)");
                view.setPadding(insets2.a, 0, insets2.c, insets2.d);
                return adjustedInsets;
            case 2:
                ClientAppMainActivityCompanion companion3 = ClientAppMainActivity.Companion;
                P5.i_2.e(view, "v");
                I.b_2 insets3 = adjustedInsets.a.f(7);
                P5.i_2.d(insets3, "getInsets(...)");
                view.setPadding(insets3.a, 0, insets3.c, insets3.d);
                return adjustedInsets;
            case 3:
            // Variants 3 and 4 share the default branch, so a value outside 0 to 18 behaves
            // exactly like them.
            case 4:
            default:
                P5.i_2.e(view, "v");
                I.b_2 insets4 = adjustedInsets.a.f(7);
                P5.i_2.d(insets4, "getInsets(...)");
                view.setPadding(insets4.a, 0, insets4.c, insets4.d);
                return adjustedInsets;
            case 5:
                int value = AboutActivity.defaultValue;
                P5.i_2.e(view, "v");
                I.b_2 insets5 = adjustedInsets.a.f(7);
                P5.i_2.d(insets5, "getInsets(...)");
                // Unlike variants 0 to 4, this screen also takes the top inset as padding.
                view.setPadding(insets5.a, insets5.b, insets5.c, insets5.d);
                return adjustedInsets;
            case 6:
                int value2 = AppUpdateActivity.defaultValue;
                P5.i_2.e(view, "v");
                I.b_2 insets6 = adjustedInsets.a.f(7);
                P5.i_2.d(insets6, "getInsets(...)");
                view.setPadding(insets6.a, insets6.b, insets6.c, insets6.d);
                return adjustedInsets;
            case 7:
                DeleteDeviceCompanion companion4 = DeleteDeviceActivity.Companion;
                P5.i_2.e(view, "v");
                I.b_2 insets7 = adjustedInsets.a.f(7);
                P5.i_2.d(insets7, "getInsets(...)");
                view.setPadding(insets7.a, insets7.b, insets7.c, insets7.d);
                return adjustedInsets;
            case 8:
                DeviceInfoCompanion companion5 = DeviceInfoActivity.Companion;
                P5.i_2.e(view, "v");
                I.b_2 insets8 = adjustedInsets.a.f(7);
                P5.i_2.d(insets8, "getInsets(...)");
                view.setPadding(insets8.a, insets8.b, insets8.c, insets8.d);
                return adjustedInsets;
            case 9:
                DeviceSettingsCompanion companion6 = DeviceSettingsActivity.Companion;
                P5.i_2.e(view, "v");
                I.b_2 insets9 = adjustedInsets.a.f(7);
                P5.i_2.d(insets9, "getInsets(...)");
                view.setPadding(insets9.a, insets9.b, insets9.c, insets9.d);
                return adjustedInsets;
            case 10:
                FeedbackCompanion companion7 = FeedbackActivity.Companion;
                P5.i_2.e(view, "v");
                I.b_2 insets10 = adjustedInsets.a.f(7);
                P5.i_2.d(insets10, "getInsets(...)");
                view.setPadding(insets10.a, insets10.b, insets10.c, insets10.d);
                return adjustedInsets;
            case 11:
                int value3 = LanguageActivity.NO_FLAG;
                P5.i_2.e(view, "v");
                I.b_2 insets11 = adjustedInsets.a.f(7);
                P5.i_2.d(insets11, "getInsets(...)");
                view.setPadding(insets11.a, insets11.b, insets11.c, insets11.d);
                return adjustedInsets;
            case 12:
                int value4 = OTAActivity.NO_FLAG;
                P5.i_2.e(view, "v");
                I.b_2 insets12 = adjustedInsets.a.f(7);
                P5.i_2.d(insets12, "getInsets(...)");
                view.setPadding(insets12.a, insets12.b, insets12.c, insets12.d);
                return adjustedInsets;
            case 13:
                PermissionsCompanion companion8 = PermissionsActivity.Companion;
                P5.i_2.e(view, "v");
                I.b_2 insets13 = adjustedInsets.a.f(7);
                P5.i_2.d(insets13, "getInsets(...)");
                view.setPadding(insets13.a, insets13.b, insets13.c, insets13.d);
                return adjustedInsets;
            case 14:
                RestoreActivityCompanion companion9 = RestoreActivity.Companion;
                P5.i_2.e(view, "v");
                I.b_2 insets14 = adjustedInsets.a.f(7);
                P5.i_2.d(insets14, "getInsets(...)");
                view.setPadding(insets14.a, insets14.b, insets14.c, insets14.d);
                return adjustedInsets;
            case 15:
                ApiKeyMasker companion10 = WebChatActivity.Companion;
                P5.i_2.e(view, "v");
                // Only this variant asks for inset type 15 instead of 7, so its padding can differ
                // from the others on the same window.
                I.b_2 insets15 = adjustedInsets.a.f(15);
                P5.i_2.d(insets15, "getInsets(...)");
                view.setPadding(insets15.a, insets15.b, insets15.c, insets15.d);
                return adjustedInsets;
            case 16:
                int value5 = WebViewActivity.DEFAULT_VALUE;
                P5.i_2.e(view, "v");
                I.b_2 insets16 = adjustedInsets.a.f(7);
                P5.i_2.d(insets16, "getInsets(...)");
                view.setPadding(insets16.a, insets16.b, insets16.c, insets16.d);
                return adjustedInsets;
            case 17:
                P5.i_2.e(view, "v");
                I.b_2 insets17 = adjustedInsets.a.f(7);
                P5.i_2.d(insets17, "getInsets(...)");
                // Variants 17 and 18 follow the same rule as 0 to 4: no top padding.
                view.setPadding(insets17.a, 0, insets17.c, insets17.d);
                return adjustedInsets;
            case 18:
                P5.i_2.e(view, "v");
                I.b_2 insets18 = adjustedInsets.a.f(7);
                P5.i_2.d(insets18, "getInsets(...)");
                view.setPadding(insets18.a, 0, insets18.c, insets18.d);
                return adjustedInsets;
        }
    }

    @Override
    public String b(Object stackTrace) {
        // The trace is never inspected, so every trace maps to the same "ANR" label; a non-array
        // argument makes the cast throw.
        StackTraceElement[] stack = (StackTraceElement[]) stackTrace;
        return "ANR";
    }

    @Override
    public int d(e5.j type) {
        // Returns 2 for every type, whatever is passed.
        return 2;
    }

    @Override // com.alibaba.sdk.android.oss.callback.OSSProgressCallback
    public void onProgress(Object request, long currentSize, long totalSize) {
        // Progress is only logged, once per callback, with both byte counts; nothing else is
        // updated.
        Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
    }
}
