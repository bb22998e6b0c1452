package app.elvilio;

public final class GeoDataSerializer implements w7.A_2 {
    public static final GeoDataSerializer INSTANCE = new GeoDataSerializer();
    public static final w7.X_2 descriptor;

    static {
        // Eight elements with indices 0 to 7. Each has CBOR label index + 1, so latitude is 1 and
        // provider is 8.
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
    public final q7.a[] childSerializers() {
        w7.q_2 doubleSerializer = w7.q_2.a;
        w7.z_2 floatSerializer = w7.z_2.a;
        // Order follows the element indices: latitude, longitude and altitude use the double
        // serializer, and speed, bearing and accuracy use the float one.
        return new q7.a[]{doubleSerializer, doubleSerializer, doubleSerializer, floatSerializer, floatSerializer, floatSerializer, w7.L.a, w7.i0_2.a};
    }

    @Override
    public final Object deserialize(v7.c_2 decoder) {
        P5.Intrinsics.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        v7.b_2 beginStructure = decoder.a(desc);
        // Absent fields keep 0 or null. The seen mask is what marks them as missing.
        double latitude = 0.0d;
        // Bit (1 << index) is set for each element read. All eight gives 255, and everything but
        // provider gives 127.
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
            int decodeElement = beginStructure.C(desc);
            switch (decodeElement) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    latitude = beginStructure.g(desc, 0);
                    seen |= 1;
                    break;
                case 1:
                    longitude = beginStructure.g(desc, 1);
                    seen |= 2;
                    break;
                case 2:
                    altitude = beginStructure.g(desc, 2);
                    seen |= 4;
                    break;
                case 3:
                    speed = beginStructure.o(desc, 3);
                    seen |= 8;
                    break;
                case 4:
                    bearing = beginStructure.o(desc, 4);
                    seen |= 16;
                    break;
                case 5:
                    accuracy = beginStructure.o(desc, 5);
                    seen |= 32;
                    break;
                case 6:
                    timestamp = beginStructure.r(desc, 6);
                    seen |= 64;
                    break;
                case 7:
                    provider = beginStructure.m(desc, 7);
                    seen |= 128;
                    break;
                default:
                    // An unknown element index aborts decoding.
                    throw new q7.g_2(decodeElement);
            }
        }
        beginStructure.w(desc);
        // seen is passed first, before the field values.
        return new GeoData(seen, latitude, longitude, altitude, speed, bearing, accuracy, timestamp, provider);
    }

    @Override
    public final u7.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(f7.f_2 encoder, Object value) {
        P5.Intrinsics.e(encoder, "encoder");
        P5.Intrinsics.e(value, "value");
        w7.X_2 desc = descriptor;
        f7.f_2 beginStructure = encoder.d(desc);
        GeoData geoData = (GeoData) value;
        // Each value is written at its own element index. Changing an index here without changing
        // the descriptor changes its CBOR label.
        beginStructure.n(desc, 0, geoData.latitude);
        beginStructure.n(desc, 1, geoData.longitude);
        beginStructure.n(desc, 2, geoData.altitude);
        beginStructure.r(desc, 3, geoData.speed);
        beginStructure.r(desc, 4, geoData.bearing);
        beginStructure.r(desc, 5, geoData.accuracy);
        beginStructure.x(desc, 6, geoData.timestamp);
        beginStructure.E(desc, 7, geoData.provider);
        beginStructure.F(desc);
    }
}
