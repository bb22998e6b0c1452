/*
 * Reads and writes an exception record of three elements: a class name string, an optional message
 * string and a stack whose serializer is entry 2 of SerializableException.childSerializers.
 * serialize writes them in index order and sends the message through the nullable path so that a
 * null message can be written. deserialize takes elements in whatever order the decoder gives,
 * tracks them in a bit mask and passes the mask and the values to the SerializableException
 * constructor.
 */
package app.elvilio;

import java.util.List;

public final class SerializableExceptionSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final SerializableExceptionSerializer INSTANCE = new SerializableExceptionSerializer();
    public static final w7.X_2 descriptor;

    static {
        // Indices follow the order of addition: exceptionClass is 0, exceptionMessage 1 and
        // exceptionStack 2, and their CborLabelAnnotation labels are 1, 2 and 3.
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.vbinder.Serialization.SerializableException", INSTANCE, 3);
        desc.m("exceptionClass", false);
        desc.n(new CborLabelAnnotation(1L, 8));
        desc.m("exceptionMessage", false);
        desc.n(new CborLabelAnnotation(2L, 8));
        desc.m("exceptionStack", false);
        desc.n(new CborLabelAnnotation(3L, 8));
        descriptor = desc;
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        kotlinx.serialization.KSerializer[] fieldSerializers = SerializableException.childSerializers;
        kotlinx.serialization.internal.StringSerializer stringSerializer = kotlinx.serialization.internal.StringSerializer.INSTANCE;
        // Entry 1 wraps the string serializer as nullable to match the message. Entry 2 reuses the
        // stack serializer, so this array agrees with the serializer used in serialize and
        // deserialize.
        return new kotlinx.serialization.KSerializer[]{stringSerializer, kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer), fieldSerializers[2]};
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object serializerProvider) {
        SerializableException serializableException = (SerializableException) serializerProvider;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(serializableException, "value");
        w7.X_2 descriptor = SerializableExceptionSerializer.descriptor;
        kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(descriptor);
        kotlinx.serialization.KSerializer[] fieldSerializers = SerializableException.childSerializers;
        output.encodeStringElement(descriptor, 0, serializableException.exceptionClass);
        output.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer.INSTANCE, serializableException.exceptionMessage);
        output.encodeSerializableElement(descriptor, 2, fieldSerializers[2], serializableException.exceptionStack);
        output.endStructure(descriptor);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 descriptor = SerializableExceptionSerializer.descriptor;
        kotlinx.serialization.encoding.CompositeDecoder input = decoder.beginStructure(descriptor);
        kotlinx.serialization.KSerializer[] fieldSerializers = SerializableException.childSerializers;
        boolean running = true;
        // Bits 1, 2 and 4 mark class, message and stack; a record with all three ends with 7, and
        // one without a message ends with 5.
        int _flags = 0;
        String exceptionClass = null;
        String exceptionMessage = null;
        List exceptionStack = null;
        while (running) {
            int index = input.decodeElementIndex(descriptor);
            if (index == -1) {
                running = false;
                continue;
            }
            if (index == 0) {
                exceptionClass = input.decodeStringElement(descriptor, 0);
                _flags |= 1;
                continue;
            }
            if (index == 1) {
                // The current value goes in as the previous value, so a repeated index 1 is
                // decoded with the earlier message on hand.
                exceptionMessage = (String) input.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer.INSTANCE, exceptionMessage);
                _flags |= 2;
                continue;
            }
            if (index == 2) {
                exceptionStack = (List) input.decodeSerializableElement(descriptor, 2, fieldSerializers[2], exceptionStack);
                _flags |= 4;
                continue;
            }
            // Any index past the three known elements ends the decode with an exception.
            throw new kotlinx.serialization.UnknownFieldException(index);
        }
        input.endStructure(descriptor);
        // Elements that never arrived reach the constructor as null, with their bits missing from
        // the mask.
        return new SerializableException(_flags, exceptionClass, exceptionMessage, exceptionStack);
    }
}
