/*
 * Wraps a list of notifications as a single serializable property. It has a decoding constructor
 * that requires that property and a plain constructor for callers, and its equality and hash code
 * follow the list.
 */
package app.elvilio;

import java.util.HashMap;
import java.util.List;

@kotlinx.serialization.Serializable
public final class Notifications {

    public static final CompanionSerializer Companion = new CompanionSerializer();

    /**
     * The one property is a list whose elements each go through NotificationSerializer.
     */
    public static final kotlinx.serialization.KSerializer[] childSerializers = {
        new kotlinx.serialization.internal.ArrayListSerializer(NotificationSerializer.INSTANCE)
    };

    public final List notifications;

    // Used by the generated serializer; seenMask has one bit per decoded property.
    public Notifications(int seenMask, List notifications) {
        // Mask 1 is the notifications bit; if decoding never saw that property, the object is not
        // built.
        if ((seenMask & 1) != 1) {
            w7.V_2.h(seenMask, 1, NotificationsSerializer.descriptor);
            throw null;
        }
        this.notifications = notifications;
    }

    static {
        HashMap hashMap = SerializerRegistry.serializerCache;
        // This block runs once, when the class is first loaded, before any instance exists.
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Notifications.class), "com.fennetix.elvilio.notification.Notifications");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Notifications)) {
            return false;
        }
        Notifications notifications = (Notifications) other;
        return P5.i_2.a(this.notifications, notifications.notifications);
    }

    @Override
    public final int hashCode() {
        // Two objects holding equal lists get the same hash.
        return this.notifications.hashCode();
    }

    @Override
    public final String toString() {
        return "Notifications(notifications=" + this.notifications + ")";
    }

    public Notifications(List notifications) {
        P5.i_2.e(notifications, "notifications");
        this.notifications = notifications;
    }
}
