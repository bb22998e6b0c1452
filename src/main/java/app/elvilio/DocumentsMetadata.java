/*
 * Wraps a list of document metadata entries as a serializable value. Its single property, items,
 * uses a list serializer over DocumentMetadataSerializer. Equality, hashing and printing all defer
 * to that list.
 */
package app.elvilio;

import java.util.ArrayList;
import java.util.HashMap;

@kotlinx.serialization.Serializable
public final class DocumentsMetadata {
    public static final DocumentsMetadataCompanion Companion = new DocumentsMetadataCompanion();
    /**
     * Holds one entry, the list serializer for items.
     */
    public static final kotlinx.serialization.KSerializer[] childSerializers = {new kotlinx.serialization.internal.ArrayListSerializer(DocumentMetadataSerializer.INSTANCE)};
    public final ArrayList items;

    static {
        // Reads the registry so its class is initialized.
        HashMap registry = ClassRegistry.entries;
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DocumentsMetadata.class), "com.fennetix.elvilio.sharedfolder.DocumentsMetadata");
    }

    public DocumentsMetadata(ArrayList items) {
        this.items = items;
    }

    public final int hashCode() {
        return this.items.hashCode();
    }

    public final boolean equals(Object obj) {
        // There is no identity shortcut; two instances are equal whenever their lists are.
        return (obj instanceof DocumentsMetadata) && P5.i_2.a(this.items, ((DocumentsMetadata) obj).items);
    }

    public final String toString() {
        return "DocumentsMetadata(items=" + this.items + ")";
    }
}
