/*
 * Immutable serializable record of an id, a size and a last-modified date, with value equality
 * over all three fields. Loading the class registers it once with the service registry. The
 * three-argument constructor is for direct use. The four-argument one takes a bitmask of the
 * fields found during deserialization and rejects input where any of the three is absent.
 */
package app.elvilio;

import java.util.Date;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class BlobMetadata {
   public static final IntentDataSerializerHolder Companion = new IntentDataSerializerHolder();
   /**
    * Only the third slot, lastModified, gets a custom date serializer; the first two slots hold
    * null.
    */
   public static final KSerializer[] serializers = {null, null, new DateSerializer(0)};
   public final String id;
   public final long size;
   public final Date lastModified;

   static {
      // makes sure the registry is initialized before registering
      HashMap entries = ServiceRegistry.entries;
      android.support.v4.media.session.b_2.e(Reflection.getOrCreateKotlinClass(BlobMetadata.class), "9fe018f55caf951bcff062e3d1b408e84850c039ea66654c29e04d7cb0dc0e69");
   }

   /**
    * Each of the low three bits of seen marks one field. For example, seen=3 gives 3&7=3, which is
    * not 7, so the missing-field error is raised.
    */
   public BlobMetadata(int seen, long size, String id, Date lastModified) {
      // all three fields must be present
      if (7 != (seen & 7)) {
         PluginExceptionsKt.throwMissingFieldException(seen, 7, BlobMetadataSerializer.descriptor);
         throw null;
      }
      this.id = id;
      this.size = size;
      this.lastModified = lastModified;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BlobMetadata)) {
         return false;
      } else {
         BlobMetadata metadata = (BlobMetadata) other;
         if (!Intrinsics.areEqual(this.id, metadata.id)) {
            return false;
         } else if (this.size != metadata.size) {
            return false;
         } else {
            return Intrinsics.areEqual(this.lastModified, metadata.lastModified);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Combines the fields as ((id hash*31)+size hash)*31+lastModified hash, using the same three
      // fields that equals compares.
      int result = (this.id.hashCode() * 31 + Long.hashCode(this.size)) * 31;
      return this.lastModified.hashCode() + result;
   }

   @Override
   public final String toString() {
      return "BlobMetadata(id=" + this.id + ", size=" + this.size + ", lastModified=" + this.lastModified + ")";
   }

   public BlobMetadata(long size, String id, Date lastModified) {
      // Only id is checked for null here; lastModified is stored as given.
      Intrinsics.checkNotNullParameter(id, "id");
      this.id = id;
      this.size = size;
      this.lastModified = lastModified;
   }
}
