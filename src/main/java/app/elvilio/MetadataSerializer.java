/*
 * Converts the notification Metadata record to and from kotlinx.serialization encoders. Element
 * indexes 0 to 3 stand for category, priority, channelId and channelName, and the
 * CborLabelAnnotation values 1 to 4 follow the same order. The static block builds the descriptor
 * once, together with INSTANCE. deserialize accepts elements in any order the decoder gives and
 * records which ones it saw in a bit mask. serialize writes all four in index order.
 */
package app.elvilio;

public final class MetadataSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final MetadataSerializer INSTANCE;
    public static final w7.X_2 descriptor;

    static {
        INSTANCE = new MetadataSerializer();
        // The element count of 4 and the names added below must stay in the index order that
        // childSerializers, deserialize and serialize all rely on.
        w7.X_2 pluginGeneratedSerialDescriptor = new w7.X_2("com.fennetix.elvilio.notification.Metadata", INSTANCE, 4);
        pluginGeneratedSerialDescriptor.m("category", false);
        pluginGeneratedSerialDescriptor.n(new CborLabelAnnotation(1L, 0));
        pluginGeneratedSerialDescriptor.m("priority", false);
        pluginGeneratedSerialDescriptor.n(new CborLabelAnnotation(2L, 0));
        pluginGeneratedSerialDescriptor.m("channelId", false);
        pluginGeneratedSerialDescriptor.n(new CborLabelAnnotation(3L, 0));
        pluginGeneratedSerialDescriptor.m("channelName", false);
        pluginGeneratedSerialDescriptor.n(new CborLabelAnnotation(4L, 0));
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        kotlinx.serialization.internal.StringSerializer stringSerializer = kotlinx.serialization.internal.StringSerializer.INSTANCE;
        kotlinx.serialization.KSerializer nullableCategory = kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer);
        kotlinx.serialization.KSerializer nullableChannelId = kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer);
        kotlinx.serialization.KSerializer nullableChannelName = kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer);
        // The order must match the element indexes: only priority, index 1, is a plain Int, and
        // the three strings are nullable.
        return new kotlinx.serialization.KSerializer[]{nullableCategory, kotlinx.serialization.internal.IntSerializer.INSTANCE, nullableChannelId, nullableChannelName};
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        w7.X_2 serialDescriptor = MetadataSerializer.descriptor;
        kotlinx.serialization.encoding.CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
        boolean reading = true;
        // Bit i is set when element i is read. For example, input holding only category and
        // priority gives 1 | 2 = 3, and the mask goes to the Metadata constructor with the values.
        int seenMask = 0;
        String category = null;
        String channelId = null;
        String channelName = null;
        // Values kept for elements that never appear: null for the strings and 0 for priority.
        int priority = 0;
        while (reading) {
            int index = composite.decodeElementIndex(serialDescriptor);
            // -1 is CompositeDecoder.DECODE_DONE, the end of the structure.
            if (index == -1) {
                reading = false;
            }
            else if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) {
                            // An index outside 0 to 3 is rejected, not skipped.
                            throw new kotlinx.serialization.UnknownFieldException(index);
                        }
                        // The earlier value is passed in as the previous value, so a repeated
                        // element replaces it.
                        channelName = (String) composite.decodeNullableSerializableElement(serialDescriptor, 3, kotlinx.serialization.internal.StringSerializer.INSTANCE, channelName);
                        seenMask |= 8;
                    }
                    else {
                        channelId = (String) composite.decodeNullableSerializableElement(serialDescriptor, 2, kotlinx.serialization.internal.StringSerializer.INSTANCE, channelId);
                        seenMask |= 4;
                    }
                }
                else {
                    priority = composite.decodeIntElement(serialDescriptor, 1);
                    seenMask |= 2;
                }
            }
            else {
                category = (String) composite.decodeNullableSerializableElement(serialDescriptor, 0, kotlinx.serialization.internal.StringSerializer.INSTANCE, category);
                seenMask |= 1;
            }
        }
        composite.endStructure(serialDescriptor);
        return new Metadata(seenMask, priority, category, channelId, channelName);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object obj) {
        Metadata metadata = (Metadata) obj;
        w7.X_2 serialDescriptor = MetadataSerializer.descriptor;
        kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        kotlinx.serialization.internal.StringSerializer stringSerializer = kotlinx.serialization.internal.StringSerializer.INSTANCE;
        String category = metadata.category;
        // Null strings are written too, so every element appears in the output whatever its value.
        output.encodeNullableSerializableElement(serialDescriptor, 0, stringSerializer, category);
        int priority = metadata.priority;
        output.encodeIntElement(serialDescriptor, 1, priority);
        String channelId = metadata.channelId;
        output.encodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, channelId);
        String channelName = metadata.channelName;
        output.encodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, channelName);
        output.endStructure(serialDescriptor);
    }
}
