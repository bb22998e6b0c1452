package app.update;

import q7.a;

public final class DownloadInfoCompanion {
   /**
    * Returns the shared singleton, so no serializer is built per call.
    */
   public final a serializer() {
      return DownloadInfoSerializer.INSTANCE;
   }
}
