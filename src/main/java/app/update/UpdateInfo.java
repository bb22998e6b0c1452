/*
 * Describes an available update: version name and tag, software name, optional description and
 * custom data, optional diff and complete packages as PackageInfo2, a force flag and a release
 * time. Instances come from UpdateInfoSerializer, whose seen-element mask the constructor checks.
 * The class provides field-wise equality, a hash over the same fields and a readable toString.
 */
package app.update;

import kotlinx.serialization.internal.PluginExceptionsKt;

import app.format.MessageFormatter;

import app.text.StringFormat;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.Serializable;
import P5.i_2;

@Serializable
public final class UpdateInfo {
   public static final UpdateInfoCompanion Companion = new UpdateInfoCompanion();
   public final String versionName;
   public final String versionTag;
   public final String softwareName;
   public final String description;
   public final String customData;
   /**
    * The serializer declares diffPackage and completePackage nullable, and the constructor accepts
    * null for each.
    */
   public final PackageInfo2 diffPackage;
   public final PackageInfo2 completePackage;
   public final boolean force;
   public final long releaseTime;

   public UpdateInfo(int seenMask, String versionName, String versionTag, String softwareName, String description, String customData,
                     PackageInfo2 diffPackage, PackageInfo2 completePackage, boolean force, long releaseTime) {
      // 511 covers the nine low bits, one per element. Nullable elements still count: a
      // description decoded as null still sets mask value 8. A structure that never reports index
      // 3 leaves the mask at 511 - 8 = 503, which fails this check and throws.
      if (511 != (seenMask & 511)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 511, UpdateInfoSerializer.INSTANCE.getDescriptor());
         throw null;
      } else {
         this.versionName = versionName;
         this.versionTag = versionTag;
         this.softwareName = softwareName;
         this.description = description;
         this.customData = customData;
         this.diffPackage = diffPackage;
         this.completePackage = completePackage;
         this.force = force;
         this.releaseTime = releaseTime;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UpdateInfo)) {
         return false;
      } else {
         UpdateInfo that = (UpdateInfo)other;
         // Compares the nine fields in declaration order and returns false at the first
         // difference. force and releaseTime are compared last, as primitives.
         return !i_2.a(this.versionName, that.versionName)
            ? false
            : (
               !i_2.a(this.versionTag, that.versionTag)
                  ? false
                  : (
                     !i_2.a(this.softwareName, that.softwareName)
                        ? false
                        : (
                           !i_2.a(this.description, that.description)
                              ? false
                              : (
                                 !i_2.a(this.customData, that.customData)
                                    ? false
                                    : (
                                       !i_2.a(this.diffPackage, that.diffPackage)
                                          ? false
                                          : (
                                             !i_2.a(this.completePackage, that.completePackage)
                                                ? false
                                                : (this.force != that.force ? false : this.releaseTime == that.releaseTime)
                                          )
                                    )
                              )
                        )
                  )
            );
      }
   }

   @Override
   public final int hashCode() {
      // Folds versionName, versionTag and softwareName into the starting value before the nullable
      // fields are added.
      int hash = StringFormat.mixString(StringFormat.mixString(this.versionName.hashCode() * 31, 31, this.versionTag), 31, this.softwareName);
      int completePackageHash = 0;
      int partial;
      // Each nullable field adds 0 when null, so two instances with the same null fields still
      // produce equal hashes, as equals requires.
      if (this.description == null) {
         partial = 0;
      } else {
         partial = this.description.hashCode();
      }

      // The running value is multiplied by 31 after each field is added. hash and partial are
      // reused as scratch variables, so their names do not track any one field.
      partial = (hash + partial) * 31;
      if (this.customData == null) {
         hash = 0;
      } else {
         hash = this.customData.hashCode();
      }

      partial = (partial + hash) * 31;
      if (this.diffPackage == null) {
         hash = 0;
      } else {
         hash = this.diffPackage.hashCode();
      }

      hash = (partial + hash) * 31;
      if (this.completePackage != null) {
         completePackageHash = this.completePackage.hashCode();
      }

      // force and releaseTime are folded in last, matching their position at the end of equals.
      return Long.hashCode(this.releaseTime) + MessageFormatter.mixBoolean((hash + completePackageHash) * 31, 31, this.force);
   }

   @Override
   public final String toString() {
      // Null fields print as the text null, and packages print through PackageInfo2.toString.
      StringBuilder builder = new StringBuilder("UpdateInfo(versionName=");
      builder.append(this.versionName);
      builder.append(", versionTag=");
      builder.append(this.versionTag);
      builder.append(", softwareName=");
      builder.append(this.softwareName);
      builder.append(", description=");
      builder.append(this.description);
      builder.append(", customData=");
      builder.append(this.customData);
      builder.append(", diffPackage=");
      builder.append(this.diffPackage);
      builder.append(", completePackage=");
      builder.append(this.completePackage);
      builder.append(", force=");
      builder.append(this.force);
      builder.append(", releaseTime=");
      return MessageFormatter.closeWithLong(builder, this.releaseTime, ')');
   }
}
