/*
 * Delayed work for WebChatActivity: kind 0 handles a page-load timeout, and any other kind starts
 * web rendering if it is still pending. On a timeout it logs the URL with its API key masked, sets
 * pageLoaded, switches the layout to a failure state with a caption, and stops the WebView load.
 * Each binding access throws if the binding is unset.
 */
package app.ui.actions;

import kotlin.jvm.internal.Intrinsics;
import app.telemetry.TelemetryLogger;
import app.ui.binding.ScreenLayoutHolder;

import com.fennetix.elvilio.client.app.ui.WebChatActivity;


public final class WebTimeoutRunnable implements Runnable {
    public final int kind;
    public final WebChatActivity activity;

    public WebTimeoutRunnable(WebChatActivity webChatActivity, int i) {
        this.kind = i;
        this.activity = webChatActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // A load already marked failed turns the timeout into a no-op.
                if (this.activity.loadFailed) {
                    return;
                }
                StringBuilder sb = new StringBuilder("PlugClaw web url load timeout: url=");
                WebChatActivity.Companion.getClass();
                // The URL last recorded by the activity is preferred; when none is set, the
                // WebView's current URL is used.
                String str = this.activity.currentWebUrl;
                if (str == null) {
                    ScreenLayoutHolder screenLayoutHolder = this.activity.binding;
                    if (screenLayoutHolder != null) {
                        str = screenLayoutHolder.webContent.getUrl();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // Masking keeps the key out of the log; the log line also records the configured
                // timeout.
                String maskApiKey = ApiKeyMasker.maskApiKey(WebChatActivity.Companion, str);
                WebChatActivity webChatActivity = this.activity;
                String sb2 = sb.append(maskApiKey).append(" timeoutMs=").append(webChatActivity.loadTimeoutMs).toString();
                TelemetryLogger.logEventWithCause(WebChatActivity.logger, sb2, null, 6);
                this.activity.pageLoaded = true;
                ScreenLayoutHolder screenLayoutHolder2 = this.activity.binding;
                if (screenLayoutHolder2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // By the platform's View constants, the content layout becomes GONE, the action
                // button and overlay VISIBLE, and the WebView INVISIBLE, so the WebView keeps its
                // layout space while hidden.
                screenLayoutHolder2.contentLayout.setVisibility(8);
                ScreenLayoutHolder screenLayoutHolder3 = this.activity.binding;
                if (screenLayoutHolder3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenLayoutHolder3.actionButton.setVisibility(0);
                ScreenLayoutHolder screenLayoutHolder4 = this.activity.binding;
                if (screenLayoutHolder4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenLayoutHolder4.webContent.setVisibility(4);
                ScreenLayoutHolder screenLayoutHolder5 = this.activity.binding;
                if (screenLayoutHolder5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenLayoutHolder5.overlayLayout.setVisibility(0);
                ScreenLayoutHolder screenLayoutHolder6 = this.activity.binding;
                if (screenLayoutHolder6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String string = this.activity.getString(2131952053);
                screenLayoutHolder6.captionLabel.setText(string);
                ScreenLayoutHolder screenLayoutHolder7 = this.activity.binding;
                if (screenLayoutHolder7 != null) {
                    // Loading is stopped only after the failure views and caption are in place.
                    screenLayoutHolder7.webContent.stopLoading();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                // Rendering starts only if it is still pending when this runs; otherwise the
                // posted task does nothing.
                if (this.activity.renderPending) {
                    this.activity.startWebRender();
                    return;
                }
                return;
        }
    }
}
