package app.elvilio;

import java.util.Date;

/**
 * Element indexes 0 to 5 must stay in the same order in the descriptor, in a(), in the decode
 * switch and in e().
 */
public final class DocumentMetadataSerializer implements w7.A_2 {
    public static final DocumentMetadataSerializer INSTANCE;
    public static final w7.X_2 descriptor;
    static {
        DocumentMetadataSerializer documentMetadataSerializer = new DocumentMetadataSerializer();
        INSTANCE = documentMetadataSerializer;
        w7.X_2 serialDesc = new w7.X_2("com.fennetix.elvilio.sharedfolder.DocumentMetadata", documentMetadataSerializer, 6);
        serialDesc.m("mimeType", false);
        // Each element carries a CBOR label equal to its index plus one. Changing a label changes
        // the wire form that peers read.
        serialDesc.n(new CborLabelAnnotation(1L, 7));

        serialDesc.m("displayName", false);
        serialDesc.n(new CborLabelAnnotation(2L, 7));

        serialDesc.m("lastModified", false);
        serialDesc.n(new CborLabelAnnotation(3L, 7));

        serialDesc.m("flags", false);
        serialDesc.n(new CborLabelAnnotation(4L, 7));

        serialDesc.m("size", false);
        serialDesc.n(new CborLabelAnnotation(5L, 7));

        serialDesc.m("name", false);
        serialDesc.n(new CborLabelAnnotation(6L, 7));

        descriptor = serialDesc;
    }

    @Override
    public final q7.a[] a() {
        q7.a dateSerializer = DocumentMetadata.childSerializers[2];
        // Entries follow descriptor order; slot 2 reuses DocumentMetadata's own date serializer.
        return new q7.a[]{w7.i0_2.a, w7.i0_2.a, dateSerializer, w7.F_2.a, w7.L.a, w7.i0_2.a};
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        v7.b_2 composite = decoder.a(desc);
        q7.a[] childSerializers = DocumentMetadata.childSerializers;
        String mimeType = null;
        String displayName = null;
        Date date = null;
        String name = null;
        long size = 0;
        int flags = 0;
        boolean reading = true;
        // Each decoded property sets its bit in seenMask.
        int seenMask = 0;
        while (reading) {
            // An index of -1 ends the object, and any index outside 0 to 5 throws.
            int index = composite.C(desc);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    mimeType = composite.m(desc, 0);
                    seenMask |= 1;
                    break;
                case 1:
                    displayName = composite.m(desc, 1);
                    seenMask |= 2;
                    break;
                case 2:
                    // The date decoded so far is passed in as the previous value.
                    date = (Date)composite.z(desc, 2, childSerializers[2], date);
                    seenMask |= 4;
                    break;
                case 3:
                    flags = composite.d(desc, 3);
                    seenMask |= 8;
                    break;
                case 4:
                    size = composite.r(desc, 4);
                    seenMask |= 16;
                    break;
                case 5:
                    name = composite.m(desc, 5);
                    seenMask |= 32;
                    break;
                default:
                    throw new q7.g_2(index);
            }
        }
        composite.w(desc);
        // All six elements are declared non-optional, so a complete object arrives with mask 63
        // (0b111111). Arguments follow index order.
        return new DocumentMetadata(seenMask, mimeType, displayName, date, flags, size, name);
    }

    @Override
    public final u7.g_2 d() {
        return descriptor;
    }

    @Override
    public final void e(f7.f_2 encoder, Object value) {
        DocumentMetadata metadata = (DocumentMetadata)value;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(metadata, "value");
        w7.X_2 desc = descriptor;
        f7.f_2 composite = encoder.d(desc);
        q7.a[] childSerializers = DocumentMetadata.childSerializers;
        composite.E(desc, 0, metadata.mimeType);
        composite.E(desc, 1, metadata.displayName);
        composite.A(desc, 2, childSerializers[2], metadata.lastModified);
        composite.v(3, metadata.flags, desc);
        composite.x(desc, 4, metadata.size);
        composite.E(desc, 5, metadata.name);
        composite.F(desc);
    }

}
