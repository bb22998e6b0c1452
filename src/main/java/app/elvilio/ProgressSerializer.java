package app.elvilio;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/** Serializer for Progress: max, current and indeterminate, labelled 1 to 3. */
public final class ProgressSerializer implements GeneratedSerializer {
    public static final ProgressSerializer instance = new ProgressSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.notification.Progress", instance, 3);
        desc.addElement("max", false);
        desc.pushAnnotation(new CborLabelAnnotation(1L, 0));
        desc.addElement("current", false);
        desc.pushAnnotation(new CborLabelAnnotation(2L, 0));
        desc.addElement("indeterminate", false);
        desc.pushAnnotation(new CborLabelAnnotation(3L, 0));
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE, BooleanSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        int seen = 0;
        int max = 0;
        int current = 0;
        boolean indeterminate = false;
        while (true) {
            int index = input.decodeElementIndex(desc);
            if (index == -1) {
                break;
            } else if (index == 0) {
                max = input.decodeIntElement(desc, 0);
                seen |= 1;
            } else if (index == 1) {
                current = input.decodeIntElement(desc, 1);
                seen |= 2;
            } else if (index == 2) {
                indeterminate = input.decodeBooleanElement(desc, 2);
                seen |= 4;
            } else {
                throw new UnknownFieldException(index);
            }
        }
        input.endStructure(desc);
        return new Progress(seen, max, current, indeterminate);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        Progress value = (Progress) obj;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeIntElement(descriptor, 0, value.max);
        output.encodeIntElement(descriptor, 1, value.current);
        output.encodeBooleanElement(descriptor, 2, value.indeterminate);
        output.endStructure(descriptor);
    }
}
