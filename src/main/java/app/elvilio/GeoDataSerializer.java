/*
 * Reads and writes GeoData as an eight-element structure of three doubles (latitude, longitude,
 * altitude), three floats (speed, bearing, accuracy), a long timestamp and a string provider. The
 * static block passes each element name to m and then a CborLabelAnnotation to n, with first
 * arguments 1 through 8 in element order. The 8 given to the constructor matches the eight
 * elements added. serialize writes all eight in index order, while deserialize accepts them in any
 * order, records which arrived in a bitmask and passes that mask to the GeoData constructor.
 */
package app.elvilio;

public final class GeoDataSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final GeoDataSerializer INSTANCE = new GeoDataSerializer();
    public static final w7.X_2 descriptor;

    static {
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.gnss.GeoData", INSTANCE, 8);
        desc.m("latitude", false);
        desc.n(new CborLabelAnnotation(1L, 3));
        desc.m("longitude", false);
        desc.n(new CborLabelAnnotation(2L, 3));
        desc.m("altitude", false);
        desc.n(new CborLabelAnnotation(3L, 3));
        desc.m("speed", false);
        desc.n(new CborLabelAnnotation(4L, 3));
        desc.m("bearing", false);
        desc.n(new CborLabelAnnotation(5L, 3));
        desc.m("accuracy", false);
        desc.n(new CborLabelAnnotation(6L, 3));
        desc.m("timestamp", false);
        desc.n(new CborLabelAnnotation(7L, 3));
        desc.m("provider", false);
        desc.n(new CborLabelAnnotation(8L, 3));
        descriptor = desc;
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        kotlinx.serialization.internal.DoubleSerializer doubleSerializer = kotlinx.serialization.internal.DoubleSerializer.INSTANCE;
        kotlinx.serialization.internal.FloatSerializer floatSerializer = kotlinx.serialization.internal.FloatSerializer.INSTANCE;
        // Array order must match element indices: doubles at 0 to 2, floats at 3 to 5, the long at
        // 6 and the string at 7.
        return new kotlinx.serialization.KSerializer[]{doubleSerializer, doubleSerializer, doubleSerializer, floatSerializer, floatSerializer, floatSerializer, kotlinx.serialization.internal.LongSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        P5.Intrinsics.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeDecoder beginStructure = decoder.beginStructure(desc);
        double latitude = 0.0d;
        // Bit i is set when element i is decoded. A stream holding only latitude and timestamp
        // leaves seen = 1 | 64 = 65, and all eight give 255. Fields never read keep the zero or
        // null defaults above, and whether that is accepted is left to the constructor that
        // receives seen.
        int seen = 0;
        double longitude = 0.0d;
        double altitude = 0.0d;
        float speed = 0.0f;
        float bearing = 0.0f;
        float accuracy = 0.0f;
        long timestamp = 0;
        String provider = null;
        boolean reading = true;
        while (reading) {
            int decodeElement = beginStructure.decodeElementIndex(desc);
            switch (decodeElement) {
                // -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
                case -1:
                    reading = false;
                    break;
                case 0:
                    latitude = beginStructure.decodeDoubleElement(desc, 0);
                    seen |= 1;
                    break;
                case 1:
                    longitude = beginStructure.decodeDoubleElement(desc, 1);
                    seen |= 2;
                    break;
                case 2:
                    altitude = beginStructure.decodeDoubleElement(desc, 2);
                    seen |= 4;
                    break;
                case 3:
                    speed = beginStructure.decodeFloatElement(desc, 3);
                    seen |= 8;
                    break;
                case 4:
                    bearing = beginStructure.decodeFloatElement(desc, 4);
                    seen |= 16;
                    break;
                case 5:
                    accuracy = beginStructure.decodeFloatElement(desc, 5);
                    seen |= 32;
                    break;
                case 6:
                    timestamp = beginStructure.decodeLongElement(desc, 6);
                    seen |= 64;
                    break;
                case 7:
                    provider = beginStructure.decodeStringElement(desc, 7);
                    seen |= 128;
                    break;
                default:
                    // Any other index, such as one for a field this descriptor lacks, aborts the
                    // read with UnknownFieldException.
                    throw new kotlinx.serialization.UnknownFieldException(decodeElement);
            }
        }
        // endStructure runs only after the loop has consumed every element, before the object is
        // built.
        beginStructure.endStructure(desc);
        return new GeoData(seen, latitude, longitude, altitude, speed, bearing, accuracy, timestamp, provider);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        P5.Intrinsics.e(encoder, "encoder");
        P5.Intrinsics.e(value, "value");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder beginStructure = encoder.beginStructure(desc);
        GeoData geoData = (GeoData) value;
        // Fixed index order 0 to 7 mirrors the descriptor; deserialize does not rely on it.
        beginStructure.encodeDoubleElement(desc, 0, geoData.latitude);
        beginStructure.encodeDoubleElement(desc, 1, geoData.longitude);
        beginStructure.encodeDoubleElement(desc, 2, geoData.altitude);
        beginStructure.encodeFloatElement(desc, 3, geoData.speed);
        beginStructure.encodeFloatElement(desc, 4, geoData.bearing);
        beginStructure.encodeFloatElement(desc, 5, geoData.accuracy);
        beginStructure.encodeLongElement(desc, 6, geoData.timestamp);
        beginStructure.encodeStringElement(desc, 7, geoData.provider);
        beginStructure.endStructure(desc);
    }
}
