package app.elvilio;

import app.format.MessageFormatter;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class Metadata {
    public static final SerializerHolderG Companion = new SerializerHolderG();
    public final String category;
    public final String channelId;
    public final String channelName;
    public final int priority;

    /**
     * Deserialization constructor. All four mask bits (15) must be set, otherwise a missing-field
     * exception reports the absent fields.
     */
    public Metadata(int i, int i2, String str, String str2, String str3) {
        if (15 != (i & 15)) {
            PluginExceptionsKt.throwMissingFieldException(i, 15, MetadataSerializer.descriptor);
            // Unreachable, because the call above always throws.
            throw null;
        }
        this.category = str;
        this.priority = i2;
        this.channelId = str2;
        this.channelName = str3;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Metadata)) {
            return false;
        }
        Metadata metadata = (Metadata) obj;
        return Intrinsics.areEqual(this.category, metadata.category) && this.priority == metadata.priority && Intrinsics.areEqual(this.channelId, metadata.channelId) && Intrinsics.areEqual(this.channelName, metadata.channelName);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        String str = this.category;
        // A null string counts as 0. The hash uses the same four fields equals compares, so equal
        // instances hash alike.
        int iRequestHashCode = MessageFormatter.mixInt(this.priority, (str == null ? 0 : str.hashCode()) * 31);
        String str2 = this.channelId;
        int iHashCode = (iRequestHashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.channelName;
        return iHashCode + (str3 != null ? str3.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("Metadata(category=");
        sb.append(this.category);
        sb.append(", priority=");
        sb.append(this.priority);
        sb.append(", channelId=");
        sb.append(this.channelId);
        sb.append(", channelName=");
        return MessageFormatter.closeWithString(sb, this.channelName, ')');
    }
}
