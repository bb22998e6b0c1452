/*
 * Converts ImageData as two elements, type and data, tagged with CBOR labels 1 and 2. deserialize
 * reads elements in any order until the decoder reports the end, marks in a mask the elements it
 * saw and passes the mask with the decoded type and bytes to the ImageData constructor. serialize
 * writes type and then data. The type goes through the serializer at index 0 of
 * ImageData.serializers, and the bytes through ByteArraySerializer.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ByteArraySerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlin.jvm.internal.Intrinsics;

public final class ImageDataSerializer implements GeneratedSerializer {
    public static final ImageDataSerializer instance = new ImageDataSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.notification.ImageData", instance, 2);
        d.addElement("type", false);
        // Each pushAnnotation tags the element added just before it, so type carries label 1 and
        // data label 2.
        d.pushAnnotation(new CborLabelAnnotation(1L, 0));
        d.addElement("data", false);
        d.pushAnnotation(new CborLabelAnnotation(2L, 0));
        descriptor = d;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The order must match the element indices: 0 type, 1 bytes.
        return new KSerializer[]{ImageData.serializers[0], ByteArraySerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        KSerializer[] serializers = ImageData.serializers;
        ImageFormat2 typeVal = null;
        byte[] dataVal = null;
        // Bit 1 marks type and bit 2 marks data; an input with only data gives mask 2 and leaves
        // typeVal null.
        int mask = 0;
        boolean loop = true;
        while (loop) {
            // -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
            int i = composite.decodeElementIndex(desc);
            if (i != -1) {
                if (i == 0) {
                    typeVal = (ImageFormat2) composite.decodeSerializableElement(desc, 0, serializers[0], typeVal);
                    mask |= 1;
                } else if (i == 1) {
                    // The earlier value is passed as the previous one, so a repeated data element
                    // is decoded with the value it replaces available.
                    dataVal = (byte[]) composite.decodeSerializableElement(desc, 1, ByteArraySerializer.INSTANCE, dataVal);
                    mask |= 2;
                } else {
                    // Any index other than 0 or 1 aborts decoding.
                    throw new UnknownFieldException(i);
                }
            } else {
                loop = false;
            }
        }
        composite.endStructure(desc);
        return new ImageData(mask, typeVal, dataVal);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        ImageData value = (ImageData) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder composite = encoder.beginStructure(desc);
        composite.encodeSerializableElement(desc, 0, ImageData.serializers[0], value.type);
        // Both elements are written on every call, even when data is empty.
        composite.encodeSerializableElement(desc, 1, ByteArraySerializer.INSTANCE, value.data);
        composite.endStructure(desc);
    }
}
