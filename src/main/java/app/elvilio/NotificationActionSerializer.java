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

/** Serializer for NotificationAction: actionId, title and icon, labelled 1 to 3; only icon is nullable. */
public final class NotificationActionSerializer implements GeneratedSerializer {
    public static final NotificationActionSerializer INSTANCE = new NotificationActionSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.notification.NotificationAction", INSTANCE, 3);
        desc.addElement("actionId", false);
        desc.pushAnnotation(new CborLabelAnnotation(1L, 0));
        desc.addElement("title", false);
        desc.pushAnnotation(new CborLabelAnnotation(2L, 0));
        desc.addElement("icon", false);
        desc.pushAnnotation(new CborLabelAnnotation(3L, 0));
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(ImageDataSerializer.instance)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        int seen = 0;
        String actionId = null;
        String title = null;
        ImageData icon = null;
        while (true) {
            int index = input.decodeElementIndex(desc);
            if (index == -1) {
                break;
            } else if (index == 0) {
                actionId = input.decodeStringElement(desc, 0);
                seen |= 1;
            } else if (index == 1) {
                title = input.decodeStringElement(desc, 1);
                seen |= 2;
            } else if (index == 2) {
                icon = (ImageData) input.decodeNullableSerializableElement(desc, 2, ImageDataSerializer.instance, icon);
                seen |= 4;
            } else {
                throw new UnknownFieldException(index);
            }
        }
        input.endStructure(desc);
        return new NotificationAction(seen, actionId, title, icon);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        NotificationAction value = (NotificationAction) obj;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeStringElement(descriptor, 0, value.actionId);
        output.encodeStringElement(descriptor, 1, value.title);
        output.encodeNullableSerializableElement(descriptor, 2, ImageDataSerializer.instance, value.icon);
        output.endStructure(descriptor);
    }
}
