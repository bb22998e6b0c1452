package app.update;

import kotlinx.serialization.KSerializer;

/**
 * Gives callers the one shared serializer instance for UpdateInfo.
 */
public final class UpdateInfoCompanion {
   public final KSerializer serializer() {
      return UpdateInfoSerializer.INSTANCE;
   }
}
