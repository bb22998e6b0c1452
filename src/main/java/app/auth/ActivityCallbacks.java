/*
 * Supplies three callback roles from one object: a window-insets listener that pads a view, a
 * tab-configuration strategy and an upload-progress callback. The int passed to the constructor is
 * stored once and picks which padding rule onApplyWindowInsets applies, while the other two
 * callbacks ignore it. Tab configuration does nothing, and progress is only written to the debug
 * log.
 */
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

/**
 * Has no mutable state, so a single instance can be shared between registrations that need the
 * same variant.
 */
public final class ActivityCallbacks implements androidx.core.view.OnApplyWindowInsetsListener, OSSProgressCallback, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Branch selector for onApplyWindowInsets: 0, 1, 2, 17 and 18 leave the top unpadded, 5 to 16
     * pad all four sides, and anything else, including 3, 4 or a negative value, falls to the
     * default branch, which also leaves the top unpadded.
     */
    public final int variant;

    /**
     * The value is not range-checked, so an out-of-range int is accepted and later handled by the
     * default branch.
     */
    public ActivityCallbacks(int i) {
        this.variant = i;
    }

    // Each variant pads the root view of a different screen by the system bar insets.
    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat adjustedInsets) {
        // Every branch overwrites all four padding values, so padding set in the layout is
        // replaced, not added to; the insets are returned as received rather than consumed, so
        // children still get them.
        switch (this.variant) {
            // Variants 0, 1 and 2 run identical code and differ only in the value stored at
            // construction.
            case 0:
                ClientAppMainActivity.Companion companion = ClientAppMainActivity.Companion;
                P5.i_2.e(view, "v");
                // Reads the insets for type mask 7; only variant 15 asks for a wider mask.
                androidx.core.graphics.Insets insets = adjustedInsets.getInsets(7);
                P5.i_2.d(insets, "getInsets(...)");
                // With insets left 0, top 80, right 0, bottom 48, this gives padding (0, 0, 0,
                // 48): the top inset is dropped and any earlier top padding is set to 0.
                view.setPadding(insets.left, 0, insets.right, insets.bottom);
                return adjustedInsets;
            case 1:
                ClientAppMainActivity.Companion companion2 = ClientAppMainActivity.Companion;
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets2 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets2, "getInsets(...)");
                view.setPadding(insets2.left, 0, insets2.right, insets2.bottom);
                return adjustedInsets;
            case 2:
                ClientAppMainActivity.Companion companion3 = ClientAppMainActivity.Companion;
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets3 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets3, "getInsets(...)");
                view.setPadding(insets3.left, 0, insets3.right, insets3.bottom);
                return adjustedInsets;
            // Variants 3 and 4 share the default branch, so they behave like every unlisted value,
            // with no top padding.
            case 3:
            case 4:
            default:
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets4 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets4, "getInsets(...)");
                view.setPadding(insets4.left, 0, insets4.right, insets4.bottom);
                return adjustedInsets;
            // From here through variant 16 the top inset is applied as well, so insets (0, 80, 0,
            // 48) give padding (0, 80, 0, 48).
            case 5:
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets5 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets5, "getInsets(...)");
                view.setPadding(insets5.left, insets5.top, insets5.right, insets5.bottom);
                return adjustedInsets;
            case 6:
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets6 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets6, "getInsets(...)");
                view.setPadding(insets6.left, insets6.top, insets6.right, insets6.bottom);
                return adjustedInsets;
            case 7:
                DeleteDeviceActivity.Companion companion4 = DeleteDeviceActivity.Companion;
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets7 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets7, "getInsets(...)");
                view.setPadding(insets7.left, insets7.top, insets7.right, insets7.bottom);
                return adjustedInsets;
            case 8:
                DeviceInfoActivity.Companion companion5 = DeviceInfoActivity.Companion;
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets8 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets8, "getInsets(...)");
                view.setPadding(insets8.left, insets8.top, insets8.right, insets8.bottom);
                return adjustedInsets;
            case 9:
                DeviceSettingsActivity.Companion companion6 = DeviceSettingsActivity.Companion;
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets9 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets9, "getInsets(...)");
                view.setPadding(insets9.left, insets9.top, insets9.right, insets9.bottom);
                return adjustedInsets;
            case 10:
                FeedbackActivity.Companion companion7 = FeedbackActivity.Companion;
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets10 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets10, "getInsets(...)");
                view.setPadding(insets10.left, insets10.top, insets10.right, insets10.bottom);
                return adjustedInsets;
            case 11:
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets11 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets11, "getInsets(...)");
                view.setPadding(insets11.left, insets11.top, insets11.right, insets11.bottom);
                return adjustedInsets;
            case 12:
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets12 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets12, "getInsets(...)");
                view.setPadding(insets12.left, insets12.top, insets12.right, insets12.bottom);
                return adjustedInsets;
            case 13:
                PermissionsActivity.Companion companion8 = PermissionsActivity.Companion;
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets13 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets13, "getInsets(...)");
                view.setPadding(insets13.left, insets13.top, insets13.right, insets13.bottom);
                return adjustedInsets;
            case 14:
                RestoreActivity.Companion companion9 = RestoreActivity.Companion;
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets14 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets14, "getInsets(...)");
                view.setPadding(insets14.left, insets14.top, insets14.right, insets14.bottom);
                return adjustedInsets;
            case 15:
                ApiKeyMasker companion10 = WebChatActivity.Companion;
                P5.i_2.e(view, "v");
                // Mask 15 is 7 with bit 8 added, so this variant pads for one more inset type than
                // the others, and each side is at least the mask-7 value.
                androidx.core.graphics.Insets insets15 = adjustedInsets.getInsets(15);
                P5.i_2.d(insets15, "getInsets(...)");
                view.setPadding(insets15.left, insets15.top, insets15.right, insets15.bottom);
                return adjustedInsets;
            case 16:
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets16 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets16, "getInsets(...)");
                view.setPadding(insets16.left, insets16.top, insets16.right, insets16.bottom);
                return adjustedInsets;
            // Variants 17 and 18 return to the mask-7, top-less rule of variants 0 to 2.
            case 17:
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets17 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets17, "getInsets(...)");
                // Same result as case 0: insets (0, 80, 0, 48) give padding (0, 0, 0, 48).
                view.setPadding(insets17.left, 0, insets17.right, insets17.bottom);
                return adjustedInsets;
            case 18:
                P5.i_2.e(view, "v");
                androidx.core.graphics.Insets insets18 = adjustedInsets.getInsets(7);
                P5.i_2.d(insets18, "getInsets(...)");
                view.setPadding(insets18.left, 0, insets18.right, insets18.bottom);
                return adjustedInsets;
        }
    }

    // The card pager's tabs (kind 21) are plain page dots: they carry no text or icon.
    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int position) {
    }

    /**
     * Called repeatedly during an upload; the request is ignored, and each call writes one debug
     * line, for example currentSize 524288 with totalSize 2097152 when a quarter is done.
     */
    @Override // com.alibaba.sdk.android.oss.callback.OSSProgressCallback
    public void onProgress(Object request, long currentSize, long totalSize) {
        // Log.d output is filtered by tag, so search for resumableUpload to follow an upload.
        Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
    }
}
