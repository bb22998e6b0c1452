/*
 * Holds one url string decoded by DownloadInfoSerializer, with value equality on that string and a
 * toString of the form DownloadInfo(url=...).
 */
package app.update;

import kotlinx.serialization.internal.PluginExceptionsKt;

import app.format.MessageFormatter;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.Serializable;
import P5.i_2;

@Serializable
public final class DownloadInfo {
   public static final DownloadInfoCompanion Companion = new DownloadInfoCompanion();
   public final String url;

   /**
    * The serializer sets bit 1 of seenMask only when it reads the url element. If that bit is 0,
    * for example for input without url, construction throws a missing-field exception against the
    * serializer's descriptor instead of creating an object.
    */
   public DownloadInfo(int seenMask, String url) {
      if (1 == (seenMask & 1)) {
         this.url = url;
      } else {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 1, DownloadInfoSerializer.INSTANCE.getDescriptor());
         throw null;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DownloadInfo)) {
         return false;
      } else {
         return i_2.a(this.url, ((DownloadInfo)other).url);
      }
   }

   @Override
   public final int hashCode() {
      return this.url.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("DownloadInfo(url=");
      return MessageFormatter.closeWithString(builder, this.url, ')');
   }
}
