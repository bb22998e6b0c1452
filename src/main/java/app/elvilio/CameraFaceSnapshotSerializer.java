package app.elvilio;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serializer for CameraFaceSnapshot: elements 0 to 5 are left, top, right, bottom, score (all required) and the
 * optional id, in the constructor's order.
 */
public final class CameraFaceSnapshotSerializer implements GeneratedSerializer {
    public static final CameraFaceSnapshotSerializer INSTANCE = new CameraFaceSnapshotSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.camera.CameraFaceSnapshot", INSTANCE, 6);
        d.addElement("left", false);
        d.addElement("top", false);
        d.addElement("right", false);
        d.addElement("bottom", false);
        d.addElement("score", false);
        d.addElement("id", true);
        descriptor = d;
    }

    @Override
    public KSerializer[] childSerializers() {
        KSerializer i = IntSerializer.INSTANCE;
        return new KSerializer[]{i, i, i, i, i, BuiltinSerializersKt.getNullable(i)};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        int[] values = new int[5];
        Integer id = null;
        // Bit n marks element n as read; the constructor checks that the five required ones came.
        int seen = 0;
        while (true) {
            int index = c.decodeElementIndex(descriptor);
            if (index == CompositeDecoder.DECODE_DONE) {
                break;
            } else if (index >= 0 && index < 5) {
                values[index] = c.decodeIntElement(descriptor, index);
            } else if (index == 5) {
                id = (Integer) c.decodeNullableSerializableElement(descriptor, 5, IntSerializer.INSTANCE, id);
            } else {
                throw new UnknownFieldException(index);
            }
            seen |= 1 << index;
        }
        c.endStructure(descriptor);
        return new CameraFaceSnapshot(seen, values[0], values[1], values[2], values[3], values[4], id);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        CameraFaceSnapshot value = (CameraFaceSnapshot) obj;
        CompositeEncoder c = encoder.beginStructure(descriptor);
        c.encodeIntElement(descriptor, 0, value.left);
        c.encodeIntElement(descriptor, 1, value.top);
        c.encodeIntElement(descriptor, 2, value.right);
        c.encodeIntElement(descriptor, 3, value.bottom);
        c.encodeIntElement(descriptor, 4, value.score);
        // The id is written only when there is one, as the plugin writes an optional element at its default.
        if (c.shouldEncodeElementDefault(descriptor, 5) || value.id != null) {
            c.encodeNullableSerializableElement(descriptor, 5, IntSerializer.INSTANCE, value.id);
        }
        c.endStructure(descriptor);
    }
}
