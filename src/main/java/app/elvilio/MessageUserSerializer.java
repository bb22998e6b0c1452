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

/** Serializer for MessageUser: name and icon, labelled 1 and 2, both nullable. */
public final class MessageUserSerializer implements GeneratedSerializer {
    public static final MessageUserSerializer INSTANCE = new MessageUserSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.notification.MessageUser", INSTANCE, 2);
        desc.addElement("name", false);
        desc.pushAnnotation(new CborLabelAnnotation(1L, 0));
        desc.addElement("icon", false);
        desc.pushAnnotation(new CborLabelAnnotation(2L, 0));
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(ImageDataSerializer.instance)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        int seen = 0;
        String name = null;
        ImageData icon = null;
        while (true) {
            int index = input.decodeElementIndex(desc);
            if (index == -1) {
                break;
            } else if (index == 0) {
                name = (String) input.decodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, name);
                seen |= 1;
            } else if (index == 1) {
                icon = (ImageData) input.decodeNullableSerializableElement(desc, 1, ImageDataSerializer.instance, icon);
                seen |= 2;
            } else {
                throw new UnknownFieldException(index);
            }
        }
        input.endStructure(desc);
        return new MessageUser(seen, name, icon);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        MessageUser value = (MessageUser) obj;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.name);
        output.encodeNullableSerializableElement(descriptor, 1, ImageDataSerializer.instance, value.icon);
        output.endStructure(descriptor);
    }
}
