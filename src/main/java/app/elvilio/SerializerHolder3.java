/*
 * Supplies CameraControlRegionSerializer's shared INSTANCE as the serializer.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder3 {
   public final KSerializer serializer() {
      return CameraControlRegionSerializer.INSTANCE;
   }
}
