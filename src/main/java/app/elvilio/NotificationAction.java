/*
 * Holds an action id, a title and an ImageData icon in final fields, set by a constructor that
 * takes a mask of decoded fields; equals, hashCode and toString use all three.
 */
package app.elvilio;

import kotlin.jvm.internal.Intrinsics;
import app.text.StringFormat;

@kotlinx.serialization.Serializable
public final class NotificationAction {
    public static final NotificationActionSerializerProvider Companion = new NotificationActionSerializerProvider();
    public final String actionId;
    public final String title;
    public final ImageData icon;

    public NotificationAction(int seenFields, String actionId, String title, ImageData icon) {
        // Bits 0 to 2 of seenFields must all be set (mask & 7 == 7); a missing bit ends
        // construction at the throw before any field is assigned.
        if (7 != (seenFields & 7)) {
            w7.V_2.h(seenFields, 7, NotificationActionSerializer.descriptor);
            throw null;
        }
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationAction)) {
            return false;
        }
        NotificationAction notificationAction = (NotificationAction) other;
        return Intrinsics.areEqual(this.actionId, notificationAction.actionId) && Intrinsics.areEqual(this.title, notificationAction.title) && Intrinsics.areEqual(this.icon, notificationAction.icon);
    }

    @Override
    public final int hashCode() {
        // actionId is hashed without a null check, so hashCode requires it to be non-null; title
        // goes through StringFormat.mixString with the running value and multiplier 31, and a null
        // icon adds 0.
        int combined = StringFormat.mixString(this.actionId.hashCode() * 31, 31, this.title);
        ImageData imageData = this.icon;
        return combined + (imageData == null ? 0 : imageData.hashCode());
    }

    @Override
    public final String toString() {
        return "NotificationAction(actionId=" + this.actionId + ", title=" + this.title + ", icon=" + this.icon + ")";
    }
}
