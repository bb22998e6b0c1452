/*
 * Serializable holder for a list of blob metadata entries, encoded through an ArrayListSerializer
 * over BlobMetadataSerializer.instance. Its static block hands the class and a fixed string to
 * b_2.e, then touches BlobMetadata's companion so that class is initialized alongside this one.
 * getBlobs returns the stored list itself, and equality and hashing follow the list.
 */
package app.elvilio;

import java.util.ArrayList;
import java.util.HashMap;

@kotlinx.serialization.Serializable
public final class BlobsMetadata {
    public static final ResponseSerializerHolder2 Companion = new ResponseSerializerHolder2();
    public static final kotlinx.serialization.KSerializer[] childSerializers = {new kotlinx.serialization.internal.ArrayListSerializer(BlobMetadataSerializer.instance)};
    public final ArrayList items;

    static {
        HashMap registry = SerializationRegistry.registry;
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(BlobsMetadata.class), "bcf0f214cc3958ffb86e0aabf0e83e10b3fcc7a0d7a0a44d0fdde74ecd3634e8");
        BlobMetadata.Companion.getClass();
    }

    public BlobsMetadata(ArrayList items) {
        this.items = items;
    }

    /** The batch's blobs, as the listing's proxy hands them on. */
    public final ArrayList getBlobs() {
        return this.items;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof BlobsMetadata) && P5.i_2.a(this.items, ((BlobsMetadata) other).items);
    }

    @Override
    public final int hashCode() {
        // Dereferences items, so a null list makes hashCode throw.
        return this.items.hashCode();
    }

    @Override
    public final String toString() {
        return "BlobsMetadata(items=" + this.items + ')';
    }
}
