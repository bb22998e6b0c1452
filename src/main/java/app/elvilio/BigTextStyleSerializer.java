package app.elvilio;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/** Serializer for BigTextStyle: bigContentTitle, summaryText and bigText, labelled 1 to 3, each nullable. */
public final class BigTextStyleSerializer implements GeneratedSerializer {
    public static final BigTextStyleSerializer instance = new BigTextStyleSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.notification.BigTextStyle", instance, 3);
        desc.addElement("bigContentTitle", false);
        desc.pushAnnotation(new CborLabelAnnotation(1L, 0));
        desc.addElement("summaryText", false);
        desc.pushAnnotation(new CborLabelAnnotation(2L, 0));
        desc.addElement("bigText", false);
        desc.pushAnnotation(new CborLabelAnnotation(3L, 0));
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer nullableString = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
        return new KSerializer[]{nullableString, nullableString, nullableString};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        int seen = 0;
        String[] values = new String[3];
        while (true) {
            int index = input.decodeElementIndex(desc);
            if (index == -1) {
                break;
            }
            if (index < 0 || index > 2) {
                throw new UnknownFieldException(index);
            }
            values[index] = (String) input.decodeNullableSerializableElement(desc, index, StringSerializer.INSTANCE, values[index]);
            seen |= 1 << index;
        }
        input.endStructure(desc);
        return new BigTextStyle(values[0], values[1], values[2], seen);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        BigTextStyle value = (BigTextStyle) obj;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.bigContentTitle);
        output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value.summaryText);
        output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, value.bigText);
        output.endStructure(descriptor);
    }
}
