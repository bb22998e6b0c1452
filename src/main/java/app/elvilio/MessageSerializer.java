/*
 * Encodes and decodes Message as a four-element structure of sender, text, timestamp and
 * senderIcon. Each element is tagged with a CBOR label from 1 to 4 in that order. One static
 * descriptor is built once and shared by both directions. Encoding writes the four elements in
 * index order. Decoding accepts them in whatever order the decoder reports, records each one seen
 * in a bitmask, and passes that mask to Message's bitmask constructor.
 */
package app.elvilio;

public final class MessageSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final MessageSerializer INSTANCE = new MessageSerializer();
    /** INSTANCE under the name its companion reads it by. */
    public static final MessageSerializer instance = INSTANCE;
    /**
     * Filled by the static block below before any serializer method can run.
     */
    public static final w7.X_2 descriptor;

    static {
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.notification.Message", INSTANCE, 4);
        // Names and CBOR labels alternate: sender with label 1, text with 2, timestamp with 3 and
        // senderIcon with 4.
        desc.m("sender", false);
        desc.pushAnnotation(new CborLabelAnnotation(1L, 0));
        desc.m("text", false);
        desc.pushAnnotation(new CborLabelAnnotation(2L, 0));
        desc.m("timestamp", false);
        desc.pushAnnotation(new CborLabelAnnotation(3L, 0));
        desc.m("senderIcon", false);
        desc.pushAnnotation(new CborLabelAnnotation(4L, 0));
        descriptor = desc;
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        kotlinx.serialization.internal.StringSerializer stringSerializer = kotlinx.serialization.internal.StringSerializer.INSTANCE;
        // The order matches the element indices: both strings and senderIcon are nullable, while
        // timestamp is a plain long.
        return new kotlinx.serialization.KSerializer[]{kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer), kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer), kotlinx.serialization.internal.LongSerializer.INSTANCE, kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(ImageDataSerializer.instance)};
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeDecoder composite = decoder.beginStructure(desc);
        String sender = null;
        String text = null;
        ImageData senderIcon = null;
        // An element missing from the input keeps its default here (null, or 0 for timestamp), and
        // its bit stays clear.
        long timestamp = 0;
        boolean reading = true;
        int seenFields = 0;
        while (reading) {
            // Index -1 ends the loop; 0 to 3 select sender, text, timestamp and senderIcon; any
            // other index throws UnknownFieldException.
            int index = composite.decodeElementIndex(desc);
            if (index == -1) {
                reading = false;
            } else if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) {
                            throw new kotlinx.serialization.UnknownFieldException(index);
                        }
                        senderIcon = (ImageData) composite.decodeNullableSerializableElement(desc, 3, ImageDataSerializer.instance, senderIcon);
                        // Bits 1, 2, 4 and 8 mark sender, text, timestamp and senderIcon, so input
                        // holding only sender and timestamp yields seenFields 5.
                        seenFields |= 8;
                    } else {
                        timestamp = composite.decodeLongElement(desc, 2);
                        seenFields |= 4;
                    }
                } else {
                    text = (String) composite.decodeNullableSerializableElement(desc, 1, kotlinx.serialization.internal.StringSerializer.INSTANCE, text);
                    seenFields |= 2;
                }
            } else {
                sender = (String) composite.decodeNullableSerializableElement(desc, 0, kotlinx.serialization.internal.StringSerializer.INSTANCE, sender);
                seenFields |= 1;
            }
        }
        // Reached only after the decoder reports -1, once every element has been consumed.
        composite.endStructure(desc);
        return new Message(seenFields, sender, text, timestamp, senderIcon);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        Message self = (Message) value;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(self, "value");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(desc);
        kotlinx.serialization.internal.StringSerializer stringSerializer = kotlinx.serialization.internal.StringSerializer.INSTANCE;
        // Elements are written in the same index order, 0 to 3, that the descriptor declares.
        output.encodeNullableSerializableElement(desc, 0, stringSerializer, self.sender);
        output.encodeNullableSerializableElement(desc, 1, stringSerializer, self.text);
        output.encodeLongElement(desc, 2, self.timestamp);
        output.encodeNullableSerializableElement(desc, 3, ImageDataSerializer.instance, self.senderIcon);
        output.endStructure(desc);
    }
}
