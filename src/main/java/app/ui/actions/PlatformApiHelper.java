/*
 * Static one-line wrappers around platform calls for building content info, reading rounded window
 * corners and choosing the audio communication device; each forwards its arguments unchanged and
 * adds no checks or fallbacks.
 */
package app.ui.actions;

import android.content.ClipData;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class PlatformApiHelper {
    public static ContentInfo.Builder createContentInfoBuilder(ClipData clipData, int i) {
        return new ContentInfo.Builder(clipData, i);
    }

    /**
     * Position 0 is the platform's top-left corner constant.
     */
    public static RoundedCorner getTopLeftCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(0);
    }

    /**
     * Position 1 is the platform's top-right corner constant.
     */
    public static RoundedCorner getTopRightCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(1);
    }

    public static void setCommunicationDevice(AudioManager audioManager, AudioDeviceInfo audioDeviceInfo) {
        audioManager.setCommunicationDevice(audioDeviceInfo);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int i) {
        builder.setFlags(i);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }
}
