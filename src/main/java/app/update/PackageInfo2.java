/*
 * Holds fileUuid, url and size for one package as decoded by PackageInfoSerializer, with
 * field-wise equality, a matching hash and a toString labelled PackageInfo.
 */
package app.update;

import kotlinx.serialization.internal.PluginExceptionsKt;

import app.format.MessageFormatter;

import app.text.StringFormat;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.Serializable;
import P5.i_2;

@Serializable
public final class PackageInfo2 {
   public static final PackageInfoCompanion Companion = new PackageInfoCompanion();
   public final String fileUuid;
   public final String url;
   public final long size;

   public PackageInfo2(int seenMask, String fileUuid, String url, long size) {
      // All three mask values 1, 2 and 4 must be set, so seenMask 7 passes. If size was never read
      // the mask is 3, and 3 & 7 is 3, not 7, so a missing-field exception is thrown.
      if (7 == (seenMask & 7)) {
         this.fileUuid = fileUuid;
         this.url = url;
         this.size = size;
      } else {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 7, PackageInfoSerializer.INSTANCE.getDescriptor());
         throw null;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PackageInfo2)) {
         return false;
      } else {
         PackageInfo2 that = (PackageInfo2)other;
         // Fields are compared in declaration order and the first mismatch returns false. size is
         // compared as a primitive long.
         return !i_2.a(this.fileUuid, that.fileUuid) ? false : (!i_2.a(this.url, that.url) ? false : this.size == that.size);
      }
   }

   @Override
   public final int hashCode() {
      return Long.hashCode(this.size) + StringFormat.mixString(this.fileUuid.hashCode() * 31, 31, this.url);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("PackageInfo(fileUuid=");
      builder.append(this.fileUuid);
      builder.append(", url=");
      builder.append(this.url);
      builder.append(", size=");
      return MessageFormatter.closeWithLong(builder, this.size, ')');
   }
}
