package app.elvilio;

import java.util.List;

/**
 * Encodes InboxStyle as three elements with CBOR labels 1, 2 and 3; the element order here fixes
 * the indices 0 to 2 used below.
 */
public final class InboxStyleSerializer implements w7.A_2 {
    public static final InboxStyleSerializer INSTANCE = new InboxStyleSerializer();
    public static final w7.X_2 descriptor;

    static {
        w7.X_2 builder = new w7.X_2("com.fennetix.elvilio.notification.InboxStyle", INSTANCE, 3);
        builder.m("bigContentTitle", false);
        builder.n(new CborLabelAnnotation(1L, 0));
        builder.m("summaryText", false);
        builder.n(new CborLabelAnnotation(2L, 0));
        builder.m("lines", false);
        builder.n(new CborLabelAnnotation(3L, 0));
        descriptor = builder;
    }

    @Override
    public final q7.a[] a() {
        // Slot 2 comes from InboxStyle.childSerializers so that encoding and decoding share one
        // serializer for lines.
        q7.a[] childSerializers = InboxStyle.childSerializers;
        w7.i0_2 stringSerializer = w7.i0_2.a;
        return new q7.a[]{f7.f_2.I(stringSerializer), f7.f_2.I(stringSerializer), childSerializers[2]};
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        int updated;
        P5.i_2.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        v7.b_2 input = decoder.a(desc);
        q7.a[] childSerializers = InboxStyle.childSerializers;
        boolean reading = true;
        Object lines = null;
        Object title = null;
        Object summary = null;
        // Bit mask of decoded fields: 1 title, 2 summary, 4 lines; all three give 7.
        int seen = 0;
        while (reading) {
            int index = input.C(desc);
            // -1 ends the object; any index above 2 is rejected by throwing.
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                title = input.b(desc, 0, w7.i0_2.a, title);
                seen |= 1;
            } else if (index == 1) {
                summary = input.b(desc, 1, w7.i0_2.a, summary);
                updated = seen | 2;
                seen = updated;
            } else if (index == 2) {
                lines = input.z(desc, 2, childSerializers[2], lines);
                updated = seen | 4;
                seen = updated;
            } else {
                throw new q7.g_2(index);
            }
        }
        input.w(desc);
        // Fields never seen stay null; the mask tells InboxStyle which ones arrived.
        return new InboxStyle(seen, (String) title, (String) summary, (List) lines);
    }

    @Override
    public final u7.g_2 d() {
        return descriptor;
    }

    @Override
    public final void e(f7.f_2 encoder, Object value) {
        InboxStyle inboxStyle = (InboxStyle) value;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(inboxStyle, "value");
        w7.X_2 desc = descriptor;
        f7.f_2 output = encoder.d(desc);
        q7.a[] childSerializers = InboxStyle.childSerializers;
        w7.i0_2 stringSerializer = w7.i0_2.a;
        // Written in index order 0, 1, 2 to match the descriptor.
        output.z(desc, 0, stringSerializer, inboxStyle.bigContentTitle);
        output.z(desc, 1, stringSerializer, inboxStyle.summaryText);
        output.A(desc, 2, childSerializers[2], inboxStyle.lines);
        output.F(desc);
    }
}
