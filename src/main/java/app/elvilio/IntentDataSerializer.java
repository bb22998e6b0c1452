package app.elvilio;

public final class IntentDataSerializer implements w7.A_2 {
    public static final IntentDataSerializer INSTANCE;
    public static final w7.X_2 descriptor;

    static {
        IntentDataSerializer intentDataSerializer = new IntentDataSerializer();
        INSTANCE = intentDataSerializer;
        // The descriptor declares exactly one element, intentId, at index 0.
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.notification.IntentData", intentDataSerializer, 1);
        desc.m("intentId", false);
        // Attaches CBOR label 1 to intentId.
        desc.n(new CborLabelAnnotation(1L, 0));
        descriptor = desc;
    }

    /**
     * Reads elements until C returns -1. Any index other than 0 throws q7.g_2 carrying that index.
     * A repeated intentId keeps the last value. A missing intentId leaves seen at 0, which is
     * passed on as the presence mask.
     */
    @Override
    public final Object b(v7.c_2 decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        v7.b_2 composite = decoder.a(desc);
        String intentId = null;
        boolean reading = true;
        int seen = 0;
        while (reading) {
            int index = composite.C(desc);
            if (index == -1) {
                reading = false;
            } else {
                if (index != 0) {
                    throw new q7.g_2(index);
                }
                intentId = composite.m(desc, 0);
                seen = 1;
            }
        }
        // Ends the structure only after the last element has been read.
        composite.w(desc);
        return new IntentData(seen, intentId);
    }

    @Override
    public final u7.g_2 d() {
        return descriptor;
    }

    /**
     * Always writes intentId as element 0, even when it is null.
     */
    @Override
    public final void e(f7.f_2 encoder, Object value) {
        IntentData intentData = (IntentData) value;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(intentData, "value");
        w7.X_2 desc = descriptor;
        f7.f_2 structure = encoder.d(desc);
        structure.E(desc, 0, intentData.intentId);
        structure.F(desc);
    }

    /**
     * One entry, matching the single element.
     */
    @Override
    public final q7.a[] a() {
        return new q7.a[]{w7.i0_2.a};
    }
}
