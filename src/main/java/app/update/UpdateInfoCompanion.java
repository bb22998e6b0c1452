package app.update;

import q7.a;

public final class UpdateInfoCompanion {
   /**
    * Returns the shared singleton, so no serializer is built per call.
    */
   public final a serializer() {
      return UpdateInfoSerializer.INSTANCE;
   }
}
