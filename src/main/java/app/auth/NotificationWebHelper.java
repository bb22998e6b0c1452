/*
 * Static one-line wrappers around platform calls for notification channels, vibration and WebView
 * setup. The platform calls it wraps were all added in API level 26, so callers must check the SDK
 * level first.
 */
package app.auth;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.VibrationEffect;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class NotificationWebHelper {

    public static void makeFocusable(WebView webView) {
        webView.setFocusable(View.FOCUSABLE);
    }

    public static void removeSound(NotificationChannel channel) {
        // Channel settings such as sound and badge take effect only if they are set before the
        // channel is registered with NotificationManager.
        channel.setSound(null, null);
    }

    public static NotificationChannel createDefaultChannel(String name) {
        return new NotificationChannel("com.fennetix.elvilio.client", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static VibrationEffect oneShotVibration(long durationMs) {
        // durationMs must be positive, or createOneShot throws IllegalArgumentException.
        return VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void doNothing() {
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void enableSafeBrowsing(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }
}
