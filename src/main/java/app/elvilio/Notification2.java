/*
 * Serializable notification record with fourteen fields, covering identifiers, post time, two
 * flags, group key, display content, icons, style, actions, interaction and metadata. The
 * deserializing constructor checks a seen-fields mask and fills schemaVersion with "1.0" when it
 * is absent. equals, hashCode and toString cover all fourteen fields, and toString prints the type
 * as Notification.
 */
package app.elvilio;

import java.util.HashMap;
import java.util.List;

@kotlinx.serialization.Serializable
public final class Notification2 {
    public static final NotificationCompanion Companion = new NotificationCompanion();
    /**
     * Indexed by property order: slot 10 (style) uses the SerializedValue serializer and slot 11
     * (actions) a list of NotificationActionSerializer. Every other slot is null.
     */
    public static final kotlinx.serialization.KSerializer[] childSerializers = {null, null, null, null, null, null, null, null, null, null,
            SerializedValue.Companion.serializer(), new kotlinx.serialization.internal.ArrayListSerializer(NotificationActionSerializer.INSTANCE), null, null};
    public final String schemaVersion;
    public final String notificationId;
    public final String packageName;
    public final String appName;
    public final long postTime;
    public final boolean isOngoing;
    public final boolean isGroupSummary;
    public final String groupKey;
    public final DisplayContent display;
    public final Icons icons;
    public final SerializedValue style;
    public final List<NotificationAction> actions;
    public final Interaction interaction;
    public final Metadata metadata;

    static {
        HashMap serializerCache = SerializerRegistry.serializerCache;
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Notification2.class), "com.fennetix.elvilio.notification.Notification");
    }

    public Notification2(int seenMask, String schemaVersion, String notificationId, String packageName, String appName, long postTime, boolean isOngoing, boolean isGroupSummary, String groupKey, DisplayContent displayContent, Icons icons, SerializedValue style, List actions, Interaction interaction, Metadata metadata) {
        // Every field except schemaVersion is required
        if (16382 != (seenMask & 0x3ffe)) {
            w7.V_2.h(seenMask, 16382, NotificationSerializer.descriptor);
            throw null;
        }
        if ((seenMask & 1) == 0) {
            this.schemaVersion = "1.0";
        } else {
            this.schemaVersion = schemaVersion;
        }
        this.notificationId = notificationId;
        this.packageName = packageName;
        this.appName = appName;
        this.postTime = postTime;
        this.isOngoing = isOngoing;
        this.isGroupSummary = isGroupSummary;
        this.groupKey = groupKey;
        this.display = displayContent;
        this.icons = icons;
        this.style = style;
        this.actions = actions;
        this.interaction = interaction;
        this.metadata = metadata;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Notification2)) {
            return false;
        }
        Notification2 notification2 = (Notification2) obj;
        // Fields are compared in declaration order, and the first mismatch returns false. postTime
        // and both flags are compared with !=.
        if (!P5.i_2.a(this.schemaVersion, notification2.schemaVersion) || !P5.i_2.a(this.notificationId, notification2.notificationId) || !P5.i_2.a(this.packageName, notification2.packageName) || !P5.i_2.a(this.appName, notification2.appName) || this.postTime != notification2.postTime || this.isOngoing != notification2.isOngoing || this.isGroupSummary != notification2.isGroupSummary || !P5.i_2.a(this.groupKey, notification2.groupKey) || !P5.i_2.a(this.display, notification2.display) || !P5.i_2.a(this.icons, notification2.icons) || !P5.i_2.a(this.style, notification2.style) || !P5.i_2.a(this.actions, notification2.actions) || !P5.i_2.a(this.interaction, notification2.interaction) || !P5.i_2.a(this.metadata, notification2.metadata)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds schemaVersion, notificationId, packageName and appName with the StringFormat
        // helper, then postTime and both flags with the MessageFormatter helpers, each given
        // multiplier 31.
        int hash = app.text.StringFormat.mixString(app.text.StringFormat.mixString(app.text.StringFormat.mixString(this.schemaVersion.hashCode() * 31, 31, this.notificationId), 31, this.packageName), 31, this.appName);
        int flagsHash = app.format.MessageFormatter.mixBoolean(app.format.MessageFormatter.mixBoolean(app.format.MessageFormatter.mixLong(hash, 31, this.postTime), 31, this.isOngoing), 31, this.isGroupSummary);
        String str = this.groupKey;
        List list = this.actions;
        // The remaining fields are added one per step, each earlier total multiplied by 31, in the
        // order groupKey, display, icons, style, actions, interaction, metadata. groupKey and
        // actions add 0 when null.
        return this.metadata.hashCode() + ((this.interaction.hashCode() + (((list != null ? list.hashCode() : 0) + ((this.style.hashCode() + ((this.icons.hashCode() + ((this.display.hashCode() + ((flagsHash + (str == null ? 0 : str.hashCode())) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Notification(schemaVersion=" + this.schemaVersion + ", notificationId=" + this.notificationId + ", packageName=" + this.packageName + ", appName=" + this.appName + ", postTime=" + this.postTime + ", isOngoing=" + this.isOngoing + ", isGroupSummary=" + this.isGroupSummary + ", groupKey=" + this.groupKey + ", display=" + this.display + ", icons=" + this.icons + ", style=" + this.style + ", actions=" + this.actions + ", interaction=" + this.interaction + ", metadata=" + this.metadata + ")";
    }
}
