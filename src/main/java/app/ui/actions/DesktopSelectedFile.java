/*
 * Immutable value for a file chosen on the desktop side, holding its uri, whether a persistable
 * read grant is held, and its info. equals compares all three fields and hashCode mixes the same
 * three, so equal instances hash alike.
 */
package app.ui.actions;

import android.net.Uri;

import app.format.MessageFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class DesktopSelectedFile {
    public final Uri uri;
    public final boolean hasPersistableReadPermission;
    public final WebChatDesktopSelectedFileInfo info;

    public DesktopSelectedFile(Uri uri, boolean hasPersistableReadPermission, WebChatDesktopSelectedFileInfo fileInfo) {
        // A null uri is rejected here, so hashCode can call uri.hashCode() without a null check.
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.uri = uri;
        this.hasPersistableReadPermission = hasPersistableReadPermission;
        this.info = fileInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DesktopSelectedFile)) {
            return false;
        }
        DesktopSelectedFile desktopSelectedFile = (DesktopSelectedFile) obj;
        if (!Intrinsics.areEqual(this.uri, desktopSelectedFile.uri)) {
            return false;
        }
        if (this.hasPersistableReadPermission != desktopSelectedFile.hasPersistableReadPermission) {
            return false;
        }
        if (!Intrinsics.areEqual(this.info, desktopSelectedFile.info)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Adds info's hash to the value combineHash builds from the uri hash times 31, the
        // constant 31 and the permission flag.
        return this.info.hashCode() + MessageFormatter.combineHash(this.uri.hashCode() * 31, 31, this.hasPersistableReadPermission);
    }

    @Override
    public final String toString() {
        return "DesktopSelectedFile(uri=" + this.uri + ", hasPersistableReadPermission=" + this.hasPersistableReadPermission + ", info=" + this.info + ")";
    }
}
