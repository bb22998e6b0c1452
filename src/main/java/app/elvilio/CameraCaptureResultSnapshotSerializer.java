package app.elvilio;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serializer for CameraCaptureResultSnapshot: thirteen optional elements in the constructor's order; faces is a
 * list of CameraFaceSnapshot (its serializer in CameraCaptureResultSnapshot.childSerializers), the others nullable
 * numbers. An element at its default (null, or no faces) is not written.
 */
public final class CameraCaptureResultSnapshotSerializer implements GeneratedSerializer {
    public static final CameraCaptureResultSnapshotSerializer INSTANCE = new CameraCaptureResultSnapshotSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;
    private static final String[] NAMES = {"frameNumber", "sensorTimestampNs", "afMode", "afState", "aeState", "awbState",
            "faceDetectMode", "faceCount", "faces", "focusDistance", "exposureTimeNs", "frameDurationNs", "sensitivityIso"};

    static {
        PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.camera.CameraCaptureResultSnapshot", INSTANCE, NAMES.length);
        for (String name : NAMES) {
            d.addElement(name, true);
        }
        descriptor = d;
    }

    /** Each element's serializer: nullable numbers, and the faces' list serializer at index 8. */
    private static KSerializer[] elements() {
        KSerializer l = BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE);
        KSerializer i = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
        KSerializer f = BuiltinSerializersKt.getNullable(FloatSerializer.INSTANCE);
        return new KSerializer[]{l, l, i, i, i, i, i, i, CameraCaptureResultSnapshot.childSerializers[8], f, l, l, i};
    }

    @Override
    public KSerializer[] childSerializers() {
        return elements();
    }

    @Override
    public Object deserialize(Decoder decoder) {
        KSerializer[] serializers = elements();
        CompositeDecoder c = decoder.beginStructure(descriptor);
        Object[] v = new Object[NAMES.length];
        int seen = 0;
        while (true) {
            int index = c.decodeElementIndex(descriptor);
            if (index == CompositeDecoder.DECODE_DONE) {
                break;
            } else if (index == 8) {
                v[8] = c.decodeSerializableElement(descriptor, 8, serializers[8], v[8]);
            } else if (index >= 0 && index < NAMES.length) {
                v[index] = c.decodeNullableSerializableElement(descriptor, index, serializers[index], v[index]);
            } else {
                throw new UnknownFieldException(index);
            }
            seen |= 1 << index;
        }
        c.endStructure(descriptor);
        return new CameraCaptureResultSnapshot(seen, (Long) v[0], (Long) v[1], (Integer) v[2], (Integer) v[3], (Integer) v[4],
                (Integer) v[5], (Integer) v[6], (Integer) v[7], (List) v[8], (Float) v[9], (Long) v[10], (Long) v[11], (Integer) v[12]);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        CameraCaptureResultSnapshot s = (CameraCaptureResultSnapshot) obj;
        KSerializer[] serializers = elements();
        Object[] v = {s.frameNumber, s.sensorTimestampNs, s.afMode, s.afState, s.aeState, s.awbState, s.faceDetectMode,
                s.faceCount, s.faces, s.focusDistance, s.exposureTimeNs, s.frameDurationNs, s.sensitivityIso};
        CompositeEncoder c = encoder.beginStructure(descriptor);
        for (int index = 0; index < v.length; index++) {
            boolean atDefault = index == 8 ? v[8] == null || ((List) v[8]).isEmpty() : v[index] == null;
            if (atDefault && !c.shouldEncodeElementDefault(descriptor, index)) {
                continue;
            }
            if (index == 8) {
                c.encodeSerializableElement(descriptor, 8, serializers[8], v[8]);
            } else {
                c.encodeNullableSerializableElement(descriptor, index, serializers[index], v[index]);
            }
        }
        c.endStructure(descriptor);
    }
}
