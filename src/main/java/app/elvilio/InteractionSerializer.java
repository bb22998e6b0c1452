package app.elvilio;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serializer for Interaction: contentIntent and deleteIntent, both IntentData, with CBOR labels 1
 * and 2.
 */
public final class InteractionSerializer implements GeneratedSerializer {
    public static final InteractionSerializer INSTANCE = new InteractionSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        InteractionSerializer interactionSerializer = INSTANCE;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.notification.Interaction", interactionSerializer, 2);
        // The order of addElement calls fixes index 0 for contentIntent and index 1 for
        // deleteIntent.
        pluginGeneratedSerialDescriptor.addElement("contentIntent", false);
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(1L, 0));
        pluginGeneratedSerialDescriptor.addElement("deleteIntent", false);
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(2L, 0));
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public final KSerializer[] childSerializers() {
        IntentDataSerializer intentData$$serializer = IntentDataSerializer.INSTANCE;
        // Both elements use the same IntentData serializer, one entry per descriptor element and
        // in the same order.
        return new KSerializer[]{f7.f_2.I(intentData$$serializer), f7.f_2.I(intentData$$serializer)};
    }

    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptorC = descriptor;
        CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptorC);
        boolean z = true;
        int i = 0;
        // Both intents start as null. A field missing from the input stays null, and its bit in i
        // (1 content, 2 delete) stays clear.
        Object objDecodeNullableSerializableElement = null;
        Object objDecodeNullableSerializableElement2 = null;
        while (z) {
            // Fields may arrive in any order. Index -1 ends the loop, and any index other than 0
            // or 1 throws UnknownFieldException.
            int iDecodeElementIndex = compositeDecoderBeginStructure.decodeElementIndex(pluginGeneratedSerialDescriptorC);
            if (iDecodeElementIndex != -1) {
                if (iDecodeElementIndex != 0) {
                    if (iDecodeElementIndex != 1) {
                        throw new UnknownFieldException(iDecodeElementIndex);
                    }
                    // Both intents are decoded as nullable, so an explicit null in the input is
                    // accepted.
                    objDecodeNullableSerializableElement2 = compositeDecoderBeginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptorC, 1, IntentDataSerializer.INSTANCE, objDecodeNullableSerializableElement2);
                    i |= 2;
                } else {
                    objDecodeNullableSerializableElement = compositeDecoderBeginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptorC, 0, IntentDataSerializer.INSTANCE, objDecodeNullableSerializableElement);
                    i |= 1;
                }
            } else {
                z = false;
            }
        }
        compositeDecoderBeginStructure.endStructure(pluginGeneratedSerialDescriptorC);
        // The presence mask i goes to the Interaction constructor along with both values.
        return new Interaction(i, (IntentData) objDecodeNullableSerializableElement, (IntentData) objDecodeNullableSerializableElement2);
    }

    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object obj) {
        Interaction value = (Interaction) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptorC = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptorC);
        IntentDataSerializer intentData$$serializer = IntentDataSerializer.INSTANCE;
        compositeEncoderBeginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptorC, 0, intentData$$serializer, value.contentIntent);
        compositeEncoderBeginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptorC, 1, intentData$$serializer, value.deleteIntent);
        compositeEncoderBeginStructure.endStructure(pluginGeneratedSerialDescriptorC);
    }
}
