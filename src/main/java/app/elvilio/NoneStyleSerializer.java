/*
 * Serializes and deserializes a value that has no fields through kotlinx.serialization, as a
 * structure whose descriptor declares zero elements under the given serial name. INSTANCE and
 * descriptor are built once in the static block, and the descriptor holds a reference back to the
 * serializer. deserialize opens the structure, expects the decoder to report the end at once, and
 * returns a fresh SerialEntry. serialize opens and closes an empty structure, so the encoded form
 * carries only the structure itself.
 */
package app.elvilio;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class NoneStyleSerializer implements GeneratedSerializer {
    public static final NoneStyleSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        NoneStyleSerializer noneStyleSerializer = new NoneStyleSerializer();
        INSTANCE = noneStyleSerializer;
        descriptor = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.notification.NoneStyle", noneStyleSerializer, 0);
    }

    public final KSerializer[] childSerializers() {
        return new KSerializer[0];
    }

    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        // With no declared elements, the only accepted answer is -1
        // (CompositeDecoder.DECODE_DONE). Any index the input supplies names a field this type
        // lacks, so UnknownFieldException is thrown before endStructure.
        int decodeElementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
        if (decodeElementIndex != -1) {
            throw new UnknownFieldException(decodeElementIndex);
        }
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        return new SerialEntry();
    }

    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public final void serialize(Encoder encoder, Object obj) {
        // The cast runs before the null checks, so a value that is not a SerialEntry fails with
        // ClassCastException.
        SerialEntry noneStyle = (SerialEntry) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(noneStyle, "value");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }
}
