/*
 * Serializable pair of an audio route category and a device name, with value equality. The
 * companion returns the generated serializer. childSerializers holds an enum serializer for the
 * category slot and null for the name slot.
 */
package app.device2;

import app.hardware.usb.AudioRoute;
import app.format.MessageFormatter;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class SavedAudioDevice {
    public static final SavedAudioDeviceCompanion Companion = new SavedAudioDeviceCompanion();
    public static final KSerializer[] childSerializers;
    public final AudioRoute category;
    public final String name;

    static {
        AudioRoute[] audioDeviceCategoryValues = AudioRoute.values();
        // The enum serializer is built from every AudioRoute constant under the given serial name,
        // which becomes part of the descriptor; changing that name changes the descriptor.
        childSerializers = new KSerializer[]{new EnumSerializer("com.fennetix.elvilio.client.core.viewmodel.AudioDeviceCategory", audioDeviceCategoryValues), null};
    }

    // Used by the generated serializer; both fields are required.
    public SavedAudioDevice(int i, AudioRoute audioRoute, String str) {
        // Bit 0 marks that category was seen and bit 1 that name was seen; mask 3 needs both. For
        // example, seen = 1 (category only) gives 1 != 3, so an exception is thrown.
        if (3 != (i & 3)) {
            PluginExceptionsKt.throwMissingFieldException(i, 3, SavedAudioDeviceSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.category = audioRoute;
        this.name = str;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavedAudioDevice)) {
            return false;
        }
        SavedAudioDevice savedAudioDevice = (SavedAudioDevice) obj;
        if (this.category != savedAudioDevice.category) {
            return false;
        }
        return Intrinsics.areEqual(this.name, savedAudioDevice.name);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Needs a non-null name and category, since both are dereferenced directly.
        return this.name.hashCode() + (this.category.hashCode() * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("SavedAudioDevice(category=");
        sb.append(this.category);
        sb.append(", name=");
        return MessageFormatter.closeWithString(sb, this.name, ')');
    }

    public SavedAudioDevice(AudioRoute audioRoute, String str) {
        this.category = audioRoute;
        this.name = str;
    }
}
