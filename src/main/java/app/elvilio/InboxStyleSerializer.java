/*
 * Serializer for InboxStyle, which carries a nullable big content title, a nullable summary text
 * and a list of lines. The static block declares the three elements in index order 0, 1, 2, each
 * followed by a CborLabelAnnotation with label 1, 2 or 3. deserialize and serialize use the same
 * indices. Decoding gathers whatever elements arrive into locals and a bitmask, then hands both to
 * the InboxStyle constructor; encoding writes all three every time.
 */
package app.elvilio;

import java.util.List;

public final class InboxStyleSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final InboxStyleSerializer INSTANCE = new InboxStyleSerializer();
    public static final w7.X_2 descriptor;

    static {
        w7.X_2 builder = new w7.X_2("com.fennetix.elvilio.notification.InboxStyle", INSTANCE, 3);
        builder.addElement("bigContentTitle", false);
        builder.pushAnnotation(new CborLabelAnnotation(1L, 0));
        builder.addElement("summaryText", false);
        builder.pushAnnotation(new CborLabelAnnotation(2L, 0));
        builder.addElement("lines", false);
        builder.pushAnnotation(new CborLabelAnnotation(3L, 0));
        descriptor = builder;
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        kotlinx.serialization.KSerializer[] childSerializers = InboxStyle.childSerializers;
        kotlinx.serialization.internal.StringSerializer stringSerializer = kotlinx.serialization.internal.StringSerializer.INSTANCE;
        // The two strings are wrapped as nullable, while lines reuses InboxStyle's own serializer
        // at index 2 instead of building one here.
        return new kotlinx.serialization.KSerializer[]{kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer), kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer), childSerializers[2]};
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        int updated;
        P5.i_2.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeDecoder input = decoder.beginStructure(desc);
        kotlinx.serialization.KSerializer[] childSerializers = InboxStyle.childSerializers;
        boolean reading = true;
        Object lines = null;
        Object title = null;
        Object summary = null;
        int seen = 0;
        while (reading) {
            // Indices arrive in whatever order the input holds until -1 ends the structure; a
            // repeated index is decoded again with the earlier value passed in.
            int index = input.decodeElementIndex(desc);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                title = input.decodeNullableSerializableElement(desc, 0, kotlinx.serialization.internal.StringSerializer.INSTANCE, title);
                // Bits 1, 2 and 4 record elements 0, 1 and 2. For example, a title and lines with
                // no summary give seen = 1 | 4 = 5.
                seen |= 1;
            } else if (index == 1) {
                summary = input.decodeNullableSerializableElement(desc, 1, kotlinx.serialization.internal.StringSerializer.INSTANCE, summary);
                updated = seen | 2;
                seen = updated;
            } else if (index == 2) {
                lines = input.decodeSerializableElement(desc, 2, childSerializers[2], lines);
                updated = seen | 4;
                seen = updated;
            } else {
                // An index the descriptor does not declare aborts decoding instead of being
                // skipped.
                throw new kotlinx.serialization.UnknownFieldException(index);
            }
        }
        input.endStructure(desc);
        return new InboxStyle(seen, (String) title, (String) summary, (List) lines);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        InboxStyle inboxStyle = (InboxStyle) value;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(inboxStyle, "value");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(desc);
        kotlinx.serialization.KSerializer[] childSerializers = InboxStyle.childSerializers;
        kotlinx.serialization.internal.StringSerializer stringSerializer = kotlinx.serialization.internal.StringSerializer.INSTANCE;
        // A null title or summary goes through the nullable path; lines is written as it is.
        output.encodeNullableSerializableElement(desc, 0, stringSerializer, inboxStyle.bigContentTitle);
        output.encodeNullableSerializableElement(desc, 1, stringSerializer, inboxStyle.summaryText);
        output.encodeSerializableElement(desc, 2, childSerializers[2], inboxStyle.lines);
        output.endStructure(desc);
    }
}
