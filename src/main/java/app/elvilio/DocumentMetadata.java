/*
 * Serializable record describing one document: MIME type, display name, last-modified Date, int
 * flags, long size and name. The first constructor serves decoding and takes a bitmask of the
 * fields read; the second builds an instance straight from values with no null checks.
 * childSerializers supplies DateSerializer(0) for the third field, lastModified, and the other
 * entries are null. The static block gives the class and its qualified name to b_2.e.
 */
package app.elvilio;

import java.util.Date;
import java.util.HashMap;

@kotlinx.serialization.Serializable
public final class DocumentMetadata {
    public static final KeyCompanion Companion = new KeyCompanion();
    public static final kotlinx.serialization.KSerializer[] childSerializers = {null, null, new DateSerializer(0), null, null, null};
    public final String mimeType;
    public final String displayName;
    public final Date lastModified;
    public final int flags;
    public final long size;
    public final String name;

    static {
        HashMap registry = SerializationRegistry.registry;
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DocumentMetadata.class), "com.fennetix.elvilio.sharedfolder.DocumentMetadata");
    }

    public DocumentMetadata(int i, String mimeType, String displayName, Date lastModified, int flags, long size, String name) {
        // All six fields must have been decoded.
        if (63 != (i & 63)) {
            // 63 is the six low bits set. A mask of 62, say, gives 62 & 63 = 62, so the check
            // fails. If h returns, throw null raises a NullPointerException, so no instance is
            // built.
            w7.V_2.h(i, 63, DocumentMetadataSerializer.descriptor);
            throw null;
        }
        this.mimeType = mimeType;
        this.displayName = displayName;
        this.lastModified = lastModified;
        this.flags = flags;
        this.size = size;
        this.name = name;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DocumentMetadata)) {
            return false;
        }
        DocumentMetadata documentMetadata = (DocumentMetadata) other;
        return P5.i_2.a(this.mimeType, documentMetadata.mimeType) && P5.i_2.a(this.displayName, documentMetadata.displayName) && P5.i_2.a(this.lastModified, documentMetadata.lastModified) && this.flags == documentMetadata.flags && this.size == documentMetadata.size && P5.i_2.a(this.name, documentMetadata.name);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on each object field, so all three strings and the Date must be non-null.
        return (((((((((this.mimeType.hashCode() * 31) + this.displayName.hashCode()) * 31) + this.lastModified.hashCode()) * 31) + Integer.hashCode(this.flags)) * 31) + Long.hashCode(this.size)) * 31) + this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "DocumentMetadata(mimeType=" + this.mimeType + ", displayName=" + this.displayName + ", lastModified=" + this.lastModified + ", flags=" + this.flags + ", size=" + this.size + ", name=" + this.name + ')';
    }

    public DocumentMetadata(String mimeType, String displayName, Date lastModified, int flags, long size, String name) {
        this.mimeType = mimeType;
        this.displayName = displayName;
        this.lastModified = lastModified;
        this.flags = flags;
        this.size = size;
        this.name = name;
    }
}
