package app.elvilio;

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serializer for CameraRequestControl, the request controls the device sends for a camera stream: ten optional
 * elements in the deserialization constructor's order (aeTargetFpsMin, aeTargetFpsMax, afMode, afTrigger, aeRegion,
 * afRegion, focusDistance, faceDetectMode, virtualSensorWidth, virtualSensorHeight). A null element is not written.
 */
public final class CameraRequestControlSerializer implements GeneratedSerializer {
    public static final CameraRequestControlSerializer INSTANCE = new CameraRequestControlSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;
    private static final String[] NAMES = {"aeTargetFpsMin", "aeTargetFpsMax", "afMode", "afTrigger", "aeRegion", "afRegion",
            "focusDistance", "faceDetectMode", "virtualSensorWidth", "virtualSensorHeight"};

    static {
        PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.camera.CameraRequestControl", INSTANCE, NAMES.length);
        for (String name : NAMES) {
            d.addElement(name, true);
        }
        descriptor = d;
    }

    private static KSerializer[] elements() {
        KSerializer i = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
        KSerializer r = BuiltinSerializersKt.getNullable(CameraControlRegionSerializer.INSTANCE);
        KSerializer f = BuiltinSerializersKt.getNullable(FloatSerializer.INSTANCE);
        return new KSerializer[]{i, i, i, i, r, r, f, i, i, i};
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
            } else if (index >= 0 && index < NAMES.length) {
                v[index] = c.decodeNullableSerializableElement(descriptor, index, serializers[index], v[index]);
            } else {
                throw new UnknownFieldException(index);
            }
            seen |= 1 << index;
        }
        c.endStructure(descriptor);
        return new CameraRequestControl(seen, (Integer) v[0], (Integer) v[1], (Integer) v[2], (Integer) v[3],
                (CameraControlRegion) v[4], (CameraControlRegion) v[5], (Float) v[6], (Integer) v[7], (Integer) v[8], (Integer) v[9]);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        CameraRequestControl r = (CameraRequestControl) obj;
        KSerializer[] serializers = elements();
        Object[] v = {r.aeTargetFpsMin, r.aeTargetFpsMax, r.afMode, r.afTrigger, r.aeRegion, r.afRegion, r.focusDistance,
                r.faceDetectMode, r.virtualSensorWidth, r.virtualSensorHeight};
        CompositeEncoder c = encoder.beginStructure(descriptor);
        for (int index = 0; index < v.length; index++) {
            if (v[index] != null || c.shouldEncodeElementDefault(descriptor, index)) {
                c.encodeNullableSerializableElement(descriptor, index, serializers[index], v[index]);
            }
        }
        c.endStructure(descriptor);
    }
}
