package app.elvilio;

public final class RootMetadataSerializer implements w7.A_2 {
    public static final RootMetadataSerializer INSTANCE = new RootMetadataSerializer();
    public static final w7.X_2 descriptor;

    static {
        // One required element, availableBytes, at index 0.
        w7.X_2 builder = new w7.X_2("com.fennetix.elvilio.sharedfolder.RootMetadata", INSTANCE, 1);
        builder.m("availableBytes", false);
        builder.n(new CborLabel());
        descriptor = builder;
    }

    @Override
    public final q7.a[] a() {
        return new q7.a[]{w7.L.a};
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        v7.b_2 input = decoder.a(desc);
        long availableBytes = 0;
        boolean reading = true;
        int seen = 0;
        while (reading) {
            int index = input.C(desc);
            if (index == -1) {
                reading = false;
            } else {
                // Only index 0 exists; any other index throws instead of being skipped.
                if (index != 0) {
                    throw new q7.g_2(index);
                }
                availableBytes = input.r(desc, 0);
                // Mask bit 1 marks availableBytes as read; if it is absent, 0 and mask 0 reach
                // RootMetadata.
                seen = 1;
            }
        }
        input.w(desc);
        return new RootMetadata(availableBytes, seen);
    }

    @Override
    public final u7.g_2 d() {
        return descriptor;
    }

    @Override
    public final void e(f7.f_2 encoder, Object value) {
        RootMetadata rootMetadata = (RootMetadata) value;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(rootMetadata, "value");
        w7.X_2 desc = descriptor;
        f7.f_2 output = encoder.d(desc);
        output.x(desc, 0, rootMetadata.availableBytes);
        output.F(desc);
    }
}
