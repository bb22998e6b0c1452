/*
 * Converts notification icon pairs to and from kotlinx.serialization formats. The descriptor
 * declares two elements, smallIcon at index 0 and largeIcon at index 1, and all three methods use
 * that order. Both elements are nullable ImageData values written through ImageDataSerializer.
 * Decoding records which elements were present in a bitmask that it passes to the Icons
 * constructor.
 */
package app.elvilio;

public final class NotificationIconsSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final NotificationIconsSerializer INSTANCE = new NotificationIconsSerializer();
    public static final w7.X_2 descriptor;

    static {
        // The 2 is the element count; it must match the two m calls below and the two child
        // serializers.
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.notification.Icons", INSTANCE, 2);
        desc.m("smallIcon", false);
        desc.m("largeIcon", false);
        descriptor = desc;
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        w7.X_2 desc = NotificationIconsSerializer.descriptor;
        kotlinx.serialization.encoding.CompositeDecoder composite = decoder.beginStructure(desc);
        boolean loop = true;
        int seen = 0;
        ImageData smallIcon = null;
        ImageData largeIcon = null;
        // Reads element indices in whatever order the format supplies until decodeElementIndex
        // returns -1, which means the structure is done.
        while(loop) {
            int next = composite.decodeElementIndex(desc);
            switch(next) {
                case -1: {
                    loop = false;
                    break;
                }
                case 0: {
                    // The current value is passed back in, so if an index repeats, the later read
                    // is given the earlier one.
                    smallIcon = (ImageData)composite.decodeNullableSerializableElement(desc, 0, ImageDataSerializer.instance, smallIcon);
                    seen |= 1;
                    break;
                }
                case 1: {
                    largeIcon = (ImageData)composite.decodeNullableSerializableElement(desc, 1, ImageDataSerializer.instance, largeIcon);
                    // Bit 1 marks smallIcon as seen and bit 2 marks largeIcon. Input with only
                    // largeIcon gives seen = 2 and a null smallIcon.
                    seen |= 2;
                    break;
                }
                // Any index other than 0 or 1 stops decoding with kotlinx.serialization.UnknownFieldException.
                default: {
                    throw new kotlinx.serialization.UnknownFieldException(next);
                }
            }
        }
        composite.endStructure(desc);
        return new Icons(seen, smallIcon, largeIcon);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return NotificationIconsSerializer.descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        Icons icons = (Icons)value;
        w7.X_2 desc = NotificationIconsSerializer.descriptor;
        kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(desc);
        ImageDataSerializer imageDataSerializer = ImageDataSerializer.instance;
        // Both elements are always written, nulls included, so encoded output never leaves out an
        // index.
        output.encodeNullableSerializableElement(desc, 0, imageDataSerializer, icons.smallIcon);
        output.encodeNullableSerializableElement(desc, 1, imageDataSerializer, icons.largeIcon);
        output.endStructure(desc);
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        ImageDataSerializer imageDataSerializer = ImageDataSerializer.instance;
        // One nullable ImageData serializer per element, in index order.
        return new kotlinx.serialization.KSerializer[]{kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(imageDataSerializer), kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(imageDataSerializer)};
    }
}
