/*
 * Converts FeedbackForm to and from kotlinx.serialization's structured format using hand-listed
 * element indices 0 to 9. The descriptor names, childSerializers, serialize and deserialize all
 * follow that same order. serialize writes all ten elements in order, with two plain strings after
 * the type and seven nullable ones. deserialize reads elements in whatever order the decoder
 * reports them, records each in a bitmask and passes the mask to FeedbackForm's checking
 * constructor. Changing a field means changing the same index in all four places.
 */
package app.feedback;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import w7.X_2;

public final class FeedbackFormSerializer implements GeneratedSerializer {
    public static final FeedbackFormSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        FeedbackFormSerializer feedbackFormSerializer = new FeedbackFormSerializer();
        INSTANCE = feedbackFormSerializer;
        // The ten names below follow the index order that serialize and deserialize use, and the
        // 10 given here matches their count. Four differ from the Java field names: deviceSn
        // travels as sn, brandModelPlatform as bmp, hostOsVersion as osVersion and filePath as
        // file.
        X_2 generatedDescriptor = new X_2("com.fennetix.elvilio.client.app.feedback.FeedbackForm", feedbackFormSerializer, 10);
        generatedDescriptor.m("type", false);
        generatedDescriptor.m("contact", false);
        generatedDescriptor.m("description", false);
        generatedDescriptor.m("appVersion", false);
        generatedDescriptor.m("sn", false);
        generatedDescriptor.m("firmwareVersion", false);
        generatedDescriptor.m("bmp", false);
        generatedDescriptor.m("osVersion", false);
        generatedDescriptor.m("file", false);
        generatedDescriptor.m("contactName", false);
        descriptor = generatedDescriptor;
    }

    /**
     * Reports one serializer per index: the enum serializer shared from FeedbackForm for 0, plain
     * strings for 1 and 2, and nullable strings for 3 to 9. These match the calls serialize and
     * deserialize make at those indices.
     */
    @Override
    public final KSerializer[] childSerializers() {
        KSerializer typeSerializer = FeedbackForm.childSerializers[0];
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{typeSerializer, stringSerializer, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        KSerializer[] serializers = FeedbackForm.childSerializers;
        String filePath = null;
        String contactName = null;
        FeedbackType type = null;
        String contact = null;
        String description = null;
        String appVersion = null;
        String deviceSn = null;
        String firmwareVersion = null;
        String brandModelPlatform = null;
        String hostOsVersion = null;
        // seen collects bit 1 << index for each element read, so a complete body ends at 1023, for
        // example index 4 sets 16.
        int seen = 0;
        boolean reading = true;
        while (reading) {
            // decodeElementIndex returns -1 once the structure has no more elements, and any index
            // outside 0 to 9 raises UnknownFieldException. Each decode call is passed the current
            // value back, so a repeated key is simply read again: the later value replaces the
            // earlier one and its bit stays set.
            int index = composite.decodeElementIndex(desc);
            switch (index) {
                case -1:
                    reading = false;
                    continue;
                case 0:
                    type = (FeedbackType) composite.decodeSerializableElement(desc, 0, serializers[0], type);
                    seen |= 1;
                    continue;
                case 1:
                    // contact and description are read as non-null strings, unlike elements 3 to
                    // 9, which accept an explicit null.
                    contact = composite.decodeStringElement(desc, 1);
                    seen |= 2;
                    continue;
                case 2:
                    description = composite.decodeStringElement(desc, 2);
                    seen |= 4;
                    continue;
                case 3:
                    appVersion = (String) composite.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, appVersion);
                    seen |= 8;
                    continue;
                case 4:
                    deviceSn = (String) composite.decodeNullableSerializableElement(desc, 4, StringSerializer.INSTANCE, deviceSn);
                    seen |= 16;
                    continue;
                case 5:
                    firmwareVersion = (String) composite.decodeNullableSerializableElement(desc, 5, StringSerializer.INSTANCE, firmwareVersion);
                    seen |= 32;
                    continue;
                case 6:
                    brandModelPlatform = (String) composite.decodeNullableSerializableElement(desc, 6, StringSerializer.INSTANCE, brandModelPlatform);
                    seen |= 64;
                    continue;
                case 7:
                    hostOsVersion = (String) composite.decodeNullableSerializableElement(desc, 7, StringSerializer.INSTANCE, hostOsVersion);
                    seen |= 128;
                    continue;
                case 8:
                    filePath = (String) composite.decodeNullableSerializableElement(desc, 8, StringSerializer.INSTANCE, filePath);
                    seen |= 256;
                    continue;
                case 9:
                    contactName = (String) composite.decodeNullableSerializableElement(desc, 9, StringSerializer.INSTANCE, contactName);
                    seen |= 512;
                    continue;
                default:
                    throw new UnknownFieldException(index);
            }
        }
        // The structure is closed before the form is built, so a missing field is detected only
        // after the whole input structure has been consumed.
        composite.endStructure(desc);
        return new FeedbackForm(seen, type, contact, description, appVersion, deviceSn, firmwareVersion, brandModelPlatform, hostOsVersion, filePath, contactName);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Writes all ten elements in index order, sending the strings at indices 3 to 9 through
        // the nullable element calls so a null value is accepted.
        FeedbackForm form = (FeedbackForm) value;
        SerialDescriptor desc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(desc);
        composite.encodeSerializableElement(desc, 0, FeedbackForm.childSerializers[0], form.type);
        composite.encodeStringElement(desc, 1, form.contact);
        composite.encodeStringElement(desc, 2, form.description);
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        composite.encodeNullableSerializableElement(desc, 3, stringSerializer, form.appVersion);
        composite.encodeNullableSerializableElement(desc, 4, stringSerializer, form.deviceSn);
        composite.encodeNullableSerializableElement(desc, 5, stringSerializer, form.firmwareVersion);
        composite.encodeNullableSerializableElement(desc, 6, stringSerializer, form.brandModelPlatform);
        composite.encodeNullableSerializableElement(desc, 7, stringSerializer, form.hostOsVersion);
        composite.encodeNullableSerializableElement(desc, 8, stringSerializer, form.filePath);
        composite.encodeNullableSerializableElement(desc, 9, stringSerializer, form.contactName);
        composite.endStructure(desc);
    }
}
