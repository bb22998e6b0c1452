package app.elvilio;

public final class HostMetadataSerializer implements w7.A_2 {
    public static final HostMetadataSerializer INSTANCE = new HostMetadataSerializer();
    public static final w7.X_2 descriptor;

    @Override
    public final q7.a[] a() {
        return new q7.a[]{w7.i0_2.a, w7.L.a};
    }

    static {
        // Declaration order fixes the indices below: 0 is model and 1 is totalAvailableSpace. Each
        // m call is followed by n, which attaches that element's CborLabelAnnotation.
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.flashtransfer.HostMetadata", INSTANCE, 2);
        desc.m("model", false);
        desc.n(new CborLabelAnnotation(1L, 4));
        desc.m("totalAvailableSpace", false);
        desc.n(new CborLabelAnnotation(2L, 4));
        descriptor = desc;
    }

    @Override
    public final void e(f7.f_2 encoder, Object serializerProvider) {
        HostMetadata hostMetadata = (HostMetadata) serializerProvider;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(hostMetadata, "value");
        w7.X_2 descriptor = HostMetadataSerializer.descriptor;
        f7.f_2 output = encoder.d(descriptor);
        output.E(descriptor, 0, hostMetadata.model);
        output.x(descriptor, 1, hostMetadata.totalAvailableSpace);
        output.F(descriptor);
    }

    @Override
    public final u7.g_2 d() {
        return descriptor;
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 descriptor = HostMetadataSerializer.descriptor;
        v7.b_2 input = decoder.a(descriptor);
        String model = null;
        long totalAvailableSpace = 0;
        boolean running = true;
        // Bit 1 marks model as read and bit 2 marks totalAvailableSpace; the mask goes to
        // HostMetadata with the values.
        int flags = 0;
        while (running) {
            int index = input.C(descriptor);
            // -1 ends the element loop, and elements may arrive in any order.
            if (index == -1) {
                running = false;
                continue;
            }
            if (index == 0) {
                model = input.m(descriptor, 0);
                flags |= 1;
                continue;
            }
            if (index == 1) {
                totalAvailableSpace = input.r(descriptor, 1);
                flags |= 2;
                continue;
            }
            // Any index other than -1, 0 or 1 is rejected.
            throw new q7.g_2(index);
        }
        input.w(descriptor);
        return new HostMetadata(totalAvailableSpace, model, flags);
    }
}
