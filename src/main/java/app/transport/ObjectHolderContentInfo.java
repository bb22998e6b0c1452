package app.transport;

import app.ui.actions.PlatformApiHelper;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import java.util.Objects;

/**
 * androidx.core's ContentInfoCompat on API 31 (its builder, kind 26, and the wrapped ContentInfo, kind 27),
 * which R8 merged into ObjectHolder, moved out of it as it stood. No app code reaches it and it implements
 * scrambled androidx interfaces, so it stays out of the build (build/not-compiling.txt).
 */
public class ObjectHolderContentInfo implements R.c_2, R.e_2 {
    public final int kind;
    public Object value;

    public ObjectHolderContentInfo(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void A(int source) {
        PlatformApiHelper.setSource((ContentInfo.Builder) this.value, source);
    }

    @Override
    public void y(Uri linkUri) {
        PlatformApiHelper.setLinkUri((ContentInfo.Builder) this.value, linkUri);
    }

    @Override
    public void e(Bundle extras) {
        PlatformApiHelper.setExtras((ContentInfo.Builder) this.value, extras);
    }

    @Override
    public ClipData h() {
        return ((ContentInfo) this.value).getClip();
    }

    @Override
    public int q() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public int g() {
        return ((ContentInfo) this.value).getSource();
    }

    @Override
    public R.f_2 a() {
        // Building yields a new holder of kind 27, which wraps the finished ContentInfo.
        return new R.f_2(new ObjectHolder(((ContentInfo.Builder) this.value).build()));
    }

    @Override
    public String toString() {
        // Only kind 27 prints the ContentInfoCompat form. Every other kind uses the default Object
        // text.
        if (this.kind == 27) {
            return "ContentInfoCompat{" + (ContentInfo) this.value + "}";
        }
        return super.toString();
    }

    @Override
    public ContentInfo w() {
        return (ContentInfo) this.value;
    }

    public ObjectHolder(ContentInfo info) {
        this.kind = 27;
        // A null info fails here, at construction time, rather than later in getClip or getFlags.
        Objects.requireNonNull(info);
        this.value = info;
    }

    public ObjectHolder(ClipData clip, int source) {
        this.kind = 26;
        this.value = PlatformApiHelper.createBuilder(clip, source);
    }
}
