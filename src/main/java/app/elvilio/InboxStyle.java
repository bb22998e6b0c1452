package app.elvilio;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import w7.V_2;

@Serializable
public final class InboxStyle extends SerializedValue {
    public static final InboxStyleSerializerProvider Companion = new InboxStyleSerializerProvider();
    public static final KSerializer[] childSerializers;
    public final String bigContentTitle;
    public final String summaryText;
    public final List<String> lines;

    static {
        StringSerializer elementSerializer = StringSerializer.INSTANCE;
        // Only the third field, lines, gets an explicit list serializer over i0_2 elements; the
        // slots for the two strings are null.
        childSerializers = new KSerializer[]{null, null, new ArrayListSerializer(elementSerializer)};
    }

    /**
     * Deserialization constructor. Bits 0 to 2 of i mark which of the three fields were present,
     * and all must be set (mask 7). For example, i = 3 means lines was missing, which hands off to
     * V_2.h, and throw null keeps the constructor from returning.
     */
    public InboxStyle(int i, String str, String str2, List list) {
        if (7 != (i & 7)) {
            V_2.h(i, 7, InboxStyleSerializer.descriptor);
            throw null;
        }
        this.bigContentTitle = str;
        this.summaryText = str2;
        this.lines = list;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InboxStyle)) {
            return false;
        }
        InboxStyle inboxStyle = (InboxStyle) obj;
        return Intrinsics.areEqual(this.bigContentTitle, inboxStyle.bigContentTitle) && Intrinsics.areEqual(this.summaryText, inboxStyle.summaryText) && Intrinsics.areEqual(this.lines, inboxStyle.lines);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        String bigContentTitle = this.bigContentTitle;
        // Both titles may be null and then hash as 0, but lines is used without a null check. The
        // result is (h(title) * 31 + h(summary)) * 31 + h(lines).
        int hashCode = (bigContentTitle == null ? 0 : bigContentTitle.hashCode()) * 31;
        String summaryText = this.summaryText;
        int m = (hashCode + (summaryText != null ? summaryText.hashCode() : 0)) * 31;
        return this.lines.hashCode() + m;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("InboxStyle(bigContentTitle=");
        sb.append(this.bigContentTitle);
        sb.append(", summaryText=");
        sb.append(this.summaryText);
        sb.append(", lines=");
        sb.append(this.lines);
        sb.append(')');
        return sb.toString();
    }
}
