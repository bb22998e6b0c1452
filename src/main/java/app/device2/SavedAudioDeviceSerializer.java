/*
 * Converts SavedAudioDevice to and from kotlinx.serialization as a two-element structure, category
 * first and name second. The descriptor is built once in the static block and shared by serialize
 * and deserialize. serialize writes element 0 with SavedAudioDevice's first child serializer and
 * element 1 as a string. deserialize reads elements in whatever order the decoder reports until it
 * signals the end, then builds the object from the collected values and a presence mask.
 */
package app.device2;

import app.hardware.usb.AudioRoute;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class SavedAudioDeviceSerializer implements GeneratedSerializer {
    public static final SavedAudioDeviceSerializer INSTANCE = new SavedAudioDeviceSerializer();
    private static final SerialDescriptor descriptor;

    static {
        w7.X_2 $serialDesc = new w7.X_2("com.fennetix.elvilio.client.app.viewmodel.SavedAudioDevice", INSTANCE, 2);
        $serialDesc.m("category", false);
        $serialDesc.m("name", false);
        descriptor = $serialDesc;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        P5.i_2.e(decoder, "decoder");
        SerialDescriptor descriptor2 = SavedAudioDeviceSerializer.descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        KSerializer[] kSerializerArr = SavedAudioDevice.childSerializers;
        AudioRoute category = null;
        boolean decoding = true;
        // A mask of the fields seen: bit 1 for category and bit 2 for name. A full read gives 3;
        // input with only a name gives 2 and leaves category null.
        int index = 0;
        String name = null;
        while (decoding) {
            int elementIndex = beginStructure.decodeElementIndex(descriptor2);
            // -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
            if (elementIndex == -1) {
                decoding = false;
            } else if (elementIndex == 0) {
                // The previous category is passed as the old value, so a repeated key is decoded
                // on top of it.
                category = (AudioRoute) beginStructure.decodeSerializableElement(descriptor2, 0, kSerializerArr[0], category);
                index |= 1;
            } else if (elementIndex == 1) {
                name = beginStructure.decodeStringElement(descriptor2, 1);
                index |= 2;
            } else {
                // Any index other than -1, 0 or 1 stops decoding with an UnknownFieldException.
                throw new UnknownFieldException(elementIndex);
            }
        }
        beginStructure.endStructure(descriptor2);
        // The constructor receives the mask together with the decoded values, which may still be
        // null if a field was absent.
        return new SavedAudioDevice(index, category, name);
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        SavedAudioDevice value = (SavedAudioDevice) obj;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(value, "value");
        SerialDescriptor descriptor2 = SavedAudioDeviceSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        output.encodeSerializableElement(descriptor2, 0, SavedAudioDevice.childSerializers[0], value.category);
        output.encodeStringElement(descriptor2, 1, value.name);
        output.endStructure(descriptor2);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Same order as the descriptor: the category serializer from SavedAudioDevice, then the
        // built-in string serializer.
        return new KSerializer[]{SavedAudioDevice.childSerializers[0], StringSerializer.INSTANCE};
    }
}
