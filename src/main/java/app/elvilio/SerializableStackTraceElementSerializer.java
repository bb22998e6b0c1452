/*
 * Serializes and deserializes SerializableStackTraceElement as a four-element structure: nullable
 * fileName, className and methodName strings at indices 0 to 2, and an int lineNumber at index 3.
 * A single shared INSTANCE and one static descriptor are built in the static block, and both
 * directions walk that descriptor. Decoding records which elements arrived in a bit mask and hands
 * it to the element's constructor.
 */
package app.elvilio;

public final class SerializableStackTraceElementSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final SerializableStackTraceElementSerializer INSTANCE;
    public static final w7.X_2 descriptor;

    static {
        SerializableStackTraceElementSerializer serializableStackTraceElementSerializer = new SerializableStackTraceElementSerializer();
        INSTANCE = serializableStackTraceElementSerializer;
        w7.X_2 serialDescriptor = new w7.X_2("com.fennetix.elvilio.vbinder.Serialization.SerializableStackTraceElement", serializableStackTraceElementSerializer, 4);
        // Names are registered in index order 0 to 3, and each is followed by a
        // CborLabelAnnotation whose number is one more than that element's index, 1 through 4.
        serialDescriptor.m("fileName", false);
        serialDescriptor.n(new CborLabelAnnotation(1L, 8));
        serialDescriptor.m("className", false);
        serialDescriptor.n(new CborLabelAnnotation(2L, 8));
        serialDescriptor.m("methodName", false);
        serialDescriptor.n(new CborLabelAnnotation(3L, 8));
        serialDescriptor.m("lineNumber", false);
        serialDescriptor.n(new CborLabelAnnotation(4L, 8));
        descriptor = serialDescriptor;
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        // The returned order must match element indices: three nullable string serializers for
        // indices 0 to 2, then a non-null IntSerializer for lineNumber.
        kotlinx.serialization.internal.StringSerializer stringSerializer = kotlinx.serialization.internal.StringSerializer.INSTANCE;
        return new kotlinx.serialization.KSerializer[]{kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer), kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer), kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer), kotlinx.serialization.internal.IntSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        w7.X_2 serialDescriptor = descriptor;
        kotlinx.serialization.encoding.CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        // seenFields gets bit 1, 2, 4 or 8 for each of indices 0 to 3 that is decoded; for
        // example, input with only fileName and lineNumber yields 9, and className and methodName
        // stay null.
        int seenFields = 0;
        int lineNumber = 0;
        String fileName = null;
        String className = null;
        String methodName = null;
        boolean decoding = true;
        while (decoding) {
            int elementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            // -1 is the value CompositeDecoder returns when no elements remain, and it ends the
            // loop; elements may arrive in any order, and an index above 3 throws
            // UnknownFieldException.
            if (elementIndex != -1) {
                if (elementIndex != 0) {
                    if (elementIndex != 1) {
                        if (elementIndex != 2) {
                            if (elementIndex != 3) {
                                throw new kotlinx.serialization.UnknownFieldException(elementIndex);
                            }
                            lineNumber = beginStructure.decodeIntElement(serialDescriptor, 3);
                            seenFields |= 8;
                        } else {
                            // A repeated index decodes again, and the value read so far is passed
                            // in as the previous value.
                            methodName = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, kotlinx.serialization.internal.StringSerializer.INSTANCE, methodName);
                            seenFields |= 4;
                        }
                    } else {
                        className = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 1, kotlinx.serialization.internal.StringSerializer.INSTANCE, className);
                        seenFields |= 2;
                    }
                } else {
                    fileName = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 0, kotlinx.serialization.internal.StringSerializer.INSTANCE, fileName);
                    seenFields |= 1;
                }
            } else {
                decoding = false;
            }
        }
        // endStructure is called only after the loop has drained every element, and before the
        // object is built.
        beginStructure.endStructure(serialDescriptor);
        // The constructor takes lineNumber before the three strings, not in index order.
        return new SerializableStackTraceElement(seenFields, lineNumber, fileName, className, methodName);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        SerializableStackTraceElement element = (SerializableStackTraceElement) value;
        w7.X_2 serialDescriptor = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        kotlinx.serialization.internal.StringSerializer serializer = kotlinx.serialization.internal.StringSerializer.INSTANCE;
        // All four elements are written in index order; null strings are still passed, through the
        // nullable encoding call.
        output.encodeNullableSerializableElement(serialDescriptor, 0, serializer, element.fileName);
        output.encodeNullableSerializableElement(serialDescriptor, 1, serializer, element.className);
        output.encodeNullableSerializableElement(serialDescriptor, 2, serializer, element.methodName);
        output.encodeIntElement(serialDescriptor, 3, element.lineNumber);
        output.endStructure(serialDescriptor);
    }
}
