/*
 * kotlinx.serialization serializer for DisplayContent. Its descriptor has seven elements, and each
 * carries a CborLabelAnnotation numbered 1 to 7. serialize writes all seven fields in index order.
 * deserialize accepts elements in any order the decoder gives, records each index it sees as a bit
 * in a mask, and passes the mask and the values to the DisplayContent constructor. The descriptor,
 * childSerializers, serialize and deserialize must all agree on the index of each field.
 */
package app.elvilio;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class DisplayContentSerializer implements GeneratedSerializer {
    /**
     * Shared instance. It is created before the descriptor because the descriptor constructor
     * takes it as an argument.
     */
    public static final DisplayContentSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        DisplayContentSerializer displayContentSerializer = new DisplayContentSerializer();
        INSTANCE = displayContentSerializer;
        // The serial name is the type's identity in encoded data. The element count 7 must match
        // the number of addElement calls below.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.notification.DisplayContent", displayContentSerializer, 7);
        // false marks the element as not optional. Each pushAnnotation attaches to the element
        // added just before it, so labels 1 to 7 line up with indices 0 to 6.
        pluginDescriptor.addElement("title", false);
        pluginDescriptor.pushAnnotation(new CborLabelAnnotation(1L, 0));
        pluginDescriptor.addElement("text", false);
        pluginDescriptor.pushAnnotation(new CborLabelAnnotation(2L, 0));
        pluginDescriptor.addElement("subText", false);
        pluginDescriptor.pushAnnotation(new CborLabelAnnotation(3L, 0));
        pluginDescriptor.addElement("tickerText", false);
        pluginDescriptor.pushAnnotation(new CborLabelAnnotation(4L, 0));
        pluginDescriptor.addElement("showWhen", false);
        pluginDescriptor.pushAnnotation(new CborLabelAnnotation(5L, 0));
        pluginDescriptor.addElement("usesChronometer", false);
        pluginDescriptor.pushAnnotation(new CborLabelAnnotation(6L, 0));
        pluginDescriptor.addElement("progress", false);
        pluginDescriptor.pushAnnotation(new CborLabelAnnotation(7L, 0));
        descriptor = pluginDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Order follows the element indices: four nullable strings, two booleans, then a nullable
        // Progress.
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(ProgressSerializer.instance)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        Progress progress = null;
        boolean z = false;
        boolean z2 = false;
        // Bit mask of the elements decoded: bit n set means index n was read. For example, reading
        // only title and showWhen gives 1 | 16 = 17.
        int i = 0;
        // The loop ends when decodeElementIndex returns -1, the decoder's signal that the
        // structure is done.
        boolean z3 = true;
        while (z3) {
            int decodeElementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
            switch (decodeElementIndex) {
                case -1:
                    z3 = false;
                    break;
                case 0:
                    // The current value is passed as the previous value, so the element serializer
                    // has it if the same index appears again.
                    str = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, StringSerializer.INSTANCE, str);
                    i |= 1;
                    break;
                case 1:
                    str2 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, StringSerializer.INSTANCE, str2);
                    i |= 2;
                    break;
                case 2:
                    str3 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, StringSerializer.INSTANCE, str3);
                    i |= 4;
                    break;
                case 3:
                    str4 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, StringSerializer.INSTANCE, str4);
                    i |= 8;
                    break;
                case 4:
                    // Booleans that never arrive stay false. Their mask bit stays clear, so the
                    // constructor can tell "absent" apart from "false".
                    z = beginStructure.decodeBooleanElement(pluginGeneratedSerialDescriptor, 4);
                    i |= 16;
                    break;
                case 5:
                    z2 = beginStructure.decodeBooleanElement(pluginGeneratedSerialDescriptor, 5);
                    i |= 32;
                    break;
                case 6:
                    progress = (Progress) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 6, ProgressSerializer.instance, progress);
                    i |= 64;
                    break;
                // An index outside 0 to 6 means the decoder and the descriptor disagree, so
                // decoding fails.
                default:
                    throw new UnknownFieldException(decodeElementIndex);
            }
        }
        // Must follow the loop so the decoder can finish the structure it began.
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        // Values for elements never seen are passed as their initial null or false; the mask tells
        // the constructor which ones were present.
        return new DisplayContent(i, str, str2, str3, str4, z, z2, progress);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // The cast runs before the null checks, so a value of another type fails with
        // ClassCastException.
        DisplayContent displayContent = (DisplayContent) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(displayContent, "value");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        // Each element is written unconditionally, nulls included, in the same 0 to 6 order as the
        // descriptor.
        beginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, StringSerializer.INSTANCE, displayContent.title);
        beginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, StringSerializer.INSTANCE, displayContent.text);
        beginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, StringSerializer.INSTANCE, displayContent.subText);
        beginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, StringSerializer.INSTANCE, displayContent.tickerText);
        beginStructure.encodeBooleanElement(pluginGeneratedSerialDescriptor, 4, displayContent.showWhen);
        beginStructure.encodeBooleanElement(pluginGeneratedSerialDescriptor, 5, displayContent.usesChronometer);
        beginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 6, ProgressSerializer.instance, displayContent.progress);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }
}
