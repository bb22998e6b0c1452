/*
 * Immutable record of a backup repository's free space, identifier and last-modified time,
 * serialized with kotlinx.serialization. The deserializing constructor takes a mask of the fields
 * seen and rejects any mask lacking one of the three, while the plain constructor assigns its
 * arguments directly. equals, hashCode and toString all cover the same three fields.
 */
package app.elvilio;

import java.util.Date;
import java.util.HashMap;

@kotlinx.serialization.Serializable
public final class BackupRepoMetadata {
    public static final BackupRepoMetadataCompanion Companion = new BackupRepoMetadataCompanion();
    /**
     * One slot per property in declaration order; only the third, lastModified, gets an explicit
     * serializer, a DateSerializer.
     */
    public static final kotlinx.serialization.KSerializer[] childSerializers = {null, null, new DateSerializer(0)};
    public final long availableBytes;
    public final String id;
    public final Date lastModified;

    static {
        HashMap serializerCache = SerializerRegistry.serializerCache;
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(BackupRepoMetadata.class), "40446f800622ce7bd4c35ab2e79f227f7c51db4f607169e12e4c95f4d27621f4");
    }

    public BackupRepoMetadata(int seenMask, long availableBytes, String id, Date lastModified) {
        // All three low bits must be set. A mask of 5 gives 5 & 7 = 5, not 7, so it takes the
        // error path, which ends in throw null.
        if (7 != (seenMask & 7)) {
            w7.V_2.h(seenMask, 7, BackupRepoMetadataSerializer.descriptor);
            throw null;
        }
        this.availableBytes = availableBytes;
        this.id = id;
        this.lastModified = lastModified;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BackupRepoMetadata)) {
            return false;
        }
        BackupRepoMetadata backupRepoMetadata = (BackupRepoMetadata) obj;
        if (this.availableBytes == backupRepoMetadata.availableBytes && P5.i_2.a(this.id, backupRepoMetadata.id) && P5.i_2.a(this.lastModified, backupRepoMetadata.lastModified)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computed as (Long.hashCode(availableBytes) * 31 + id.hashCode()) * 31 +
        // lastModified.hashCode().
        return this.lastModified.hashCode() + (Long.hashCode(this.availableBytes) * 31 + this.id.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return "BackupRepoMetadata(availableBytes=" + this.availableBytes + ", id=" + this.id + ", lastModified=" + this.lastModified + ")";
    }

    public BackupRepoMetadata(long availableBytes, String id, Date lastModified) {
        this.availableBytes = availableBytes;
        this.id = id;
        this.lastModified = lastModified;
    }
}
