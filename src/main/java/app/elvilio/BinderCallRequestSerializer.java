/*
 * Converts BinderCallRequest objects to and from kotlinx.serialization's element stream. There are
 * three elements: a long handle, an int method and a param value whose serializer comes from
 * BinderCallRequest.childSerializers. The static descriptor is built once when the class loads and
 * is shared by getDescriptor, deserialize and serialize, so indices 0, 1 and 2 must mean the same
 * element in all three. deserialize reads the elements in whatever order the decoder yields them.
 * It records each one it sees in a bitmask and hands that mask to the BinderCallRequest
 * constructor.
 */
package app.elvilio;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class BinderCallRequestSerializer implements GeneratedSerializer {
    public static final BinderCallRequestSerializer INSTANCE = new BinderCallRequestSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        BinderCallRequestSerializer binderCallRequestSerializer = INSTANCE;
        // Each pushAnnotation comes right after its addElement, so it attaches its
        // CborLabelAnnotation to the element just added; the labels 1, 2 and 3 follow the element
        // order.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.vbinder.BinderCallRequest", binderCallRequestSerializer, 3);
        pluginGeneratedSerialDescriptor.addElement("handle", false);
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(1L, 1));
        pluginGeneratedSerialDescriptor.addElement("method", false);
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(2L, 1));
        pluginGeneratedSerialDescriptor.addElement("param", false);
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(3L, 1));
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public final KSerializer[] childSerializers() {
        KSerializer[] kSerializerArr = BinderCallRequest.childSerializers;
        // The param entry is read from the shared childSerializers array rather than built here,
        // so it is the same serializer that deserialize and serialize use for index 2.
        return new KSerializer[]{LongSerializer.INSTANCE, IntSerializer.INSTANCE, kSerializerArr[2]};
    }

    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptorC = descriptor;
        CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptorC);
        KSerializer[] kSerializerArr = BinderCallRequest.childSerializers;
        Object obj = null;
        boolean z = true;
        // Bit 1 marks handle, bit 2 marks method and bit 4 marks param. For example, a stream
        // holding only handle and param ends with mask 5, and method keeps its starting value of
        // 0.
        int i = 0;
        long j = 0;
        int i2 = 0;
        while (z) {
            int iDecodeElementIndex = compositeDecoderBeginStructure.decodeElementIndex(pluginGeneratedSerialDescriptorC);
            // -1 is the decoder's end-of-structure marker and stops the loop; any index other than
            // 0, 1 or 2 is rejected with UnknownFieldException.
            if (iDecodeElementIndex != -1) {
                if (iDecodeElementIndex != 0) {
                    if (iDecodeElementIndex != 1) {
                        if (iDecodeElementIndex != 2) {
                            throw new UnknownFieldException(iDecodeElementIndex);
                        }
                        // The earlier obj is handed back to the decoder as the previous value in
                        // case param appears more than once.
                        obj = compositeDecoderBeginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptorC, 2, kSerializerArr[2], obj);
                        i |= 4;
                    } else {
                        i2 = compositeDecoderBeginStructure.decodeIntElement(pluginGeneratedSerialDescriptorC, 1);
                        i |= 2;
                    }
                } else {
                    j = compositeDecoderBeginStructure.decodeLongElement(pluginGeneratedSerialDescriptorC, 0);
                    i |= 1;
                }
            } else {
                z = false;
            }
        }
        compositeDecoderBeginStructure.endStructure(pluginGeneratedSerialDescriptorC);
        // param is cast to Object[], so the serializer at childSerializers[2] must produce an
        // array; a missing param arrives as null with bit 4 clear.
        return new BinderCallRequest(i, j, i2, (Object[]) obj);
    }

    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object obj) {
        BinderCallRequest value = (BinderCallRequest) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptorC = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptorC);
        KSerializer[] kSerializerArr = BinderCallRequest.childSerializers;
        // All three elements are written on every call, in index order, with no check for default
        // values.
        compositeEncoderBeginStructure.encodeLongElement(pluginGeneratedSerialDescriptorC, 0, value.handle);
        compositeEncoderBeginStructure.encodeIntElement(pluginGeneratedSerialDescriptorC, 1, value.method);
        compositeEncoderBeginStructure.encodeSerializableElement(pluginGeneratedSerialDescriptorC, 2, kSerializerArr[2], value.param);
        compositeEncoderBeginStructure.endStructure(pluginGeneratedSerialDescriptorC);
    }
}
