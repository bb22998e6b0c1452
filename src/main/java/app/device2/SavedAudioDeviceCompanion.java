/*
 * Gives access to the generated serializer singleton for SavedAudioDevice.
 */
package app.device2;

import kotlinx.serialization.KSerializer;

public final class SavedAudioDeviceCompanion {
    public final KSerializer serializer() {
        return SavedAudioDeviceSerializer.INSTANCE;
    }
}
