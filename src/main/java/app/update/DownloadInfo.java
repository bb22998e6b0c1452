package app.update;

import w7.V_2;

import app.format.MessageFormatter;

import P5.i_2;

import q7.e_2;

@e_2
public final class DownloadInfo {
   public static final DownloadInfoCompanion Companion = new DownloadInfoCompanion();
   public final String url;

   public DownloadInfo(int seenMask, String url) {
      // Mask bit 1 must be set, meaning url was decoded. Otherwise the path goes to V_2.h and no
      // object is built.
      if (1 == (seenMask & 1)) {
         this.url = url;
      } else {
         V_2.h(seenMask, 1, DownloadInfoSerializer.INSTANCE.d());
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
         // Equality depends on url alone, the same field hashCode uses.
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
