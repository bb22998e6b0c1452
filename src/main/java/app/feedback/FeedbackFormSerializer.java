package app.feedback;

import w7.A_2;
import w7.X_2;
import w7.i0_2;

/**
 * Field indices 0 to 9 follow the order registered in the descriptor. a(), b() and e() must all
 * keep that same order.
 */
public final class FeedbackFormSerializer implements A_2 {
    public static final FeedbackFormSerializer INSTANCE;
    private static final u7.g_2 descriptor;

    static {
        FeedbackFormSerializer feedbackFormSerializer = new FeedbackFormSerializer();
        INSTANCE = feedbackFormSerializer;
        // The element names are the keys on the wire, so renaming or reordering them changes the
        // format.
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

    @Override
    public final q7.a[] a() {
        q7.a typeSerializer = FeedbackForm.childSerializers[0];
        i0_2 stringSerializer = i0_2.a;
        // Index 0 uses the enum serializer from FeedbackForm. Indices 3 to 9 are the fields
        // FeedbackForm lets be null.
        return new q7.a[]{typeSerializer, stringSerializer, stringSerializer, f7.f_2.I(stringSerializer), f7.f_2.I(stringSerializer), f7.f_2.I(stringSerializer), f7.f_2.I(stringSerializer), f7.f_2.I(stringSerializer), f7.f_2.I(stringSerializer), f7.f_2.I(stringSerializer)};
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        u7.g_2 desc = descriptor;
        v7.b_2 composite = decoder.a(desc);
        q7.a[] serializers = FeedbackForm.childSerializers;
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
        // Bit i is set once element i has been read. FeedbackForm rejects the result unless all
        // ten bits (1023) are set.
        int seen = 0;
        boolean reading = true;
        while (reading) {
            // -1 ends the object. Elements may arrive in any order, and a repeated element
            // overwrites the earlier value.
            int index = composite.C(desc);
            switch (index) {
                case -1:
                    reading = false;
                    continue;
                case 0:
                    type = (FeedbackType) composite.z(desc, 0, serializers[0], type);
                    seen |= 1;
                    continue;
                case 1:
                    contact = composite.m(desc, 1);
                    seen |= 2;
                    continue;
                case 2:
                    description = composite.m(desc, 2);
                    seen |= 4;
                    continue;
                case 3:
                    appVersion = (String) composite.b(desc, 3, i0_2.a, appVersion);
                    seen |= 8;
                    continue;
                case 4:
                    deviceSn = (String) composite.b(desc, 4, i0_2.a, deviceSn);
                    seen |= 16;
                    continue;
                case 5:
                    firmwareVersion = (String) composite.b(desc, 5, i0_2.a, firmwareVersion);
                    seen |= 32;
                    continue;
                case 6:
                    brandModelPlatform = (String) composite.b(desc, 6, i0_2.a, brandModelPlatform);
                    seen |= 64;
                    continue;
                case 7:
                    hostOsVersion = (String) composite.b(desc, 7, i0_2.a, hostOsVersion);
                    seen |= 128;
                    continue;
                case 8:
                    filePath = (String) composite.b(desc, 8, i0_2.a, filePath);
                    seen |= 256;
                    continue;
                case 9:
                    contactName = (String) composite.b(desc, 9, i0_2.a, contactName);
                    seen |= 512;
                    continue;
                default:
                    // Any index outside 0 to 9 aborts decoding with that index.
                    throw new q7.g_2(index);
            }
        }
        // The composite is ended first, so the form is built only after the whole object has been
        // read.
        composite.w(desc);
        return new FeedbackForm(seen, type, contact, description, appVersion, deviceSn, firmwareVersion, brandModelPlatform, hostOsVersion, filePath, contactName);
    }

    @Override
    public final u7.g_2 d() {
        return descriptor;
    }

    @Override
    public final void e(f7.f_2 encoder, Object value) {
        FeedbackForm form = (FeedbackForm) value;
        u7.g_2 desc = descriptor;
        // All ten elements are always written, in descriptor order, so decoding the output fills
        // the seen mask.
        f7.f_2 composite = encoder.d(desc);
        composite.A(desc, 0, FeedbackForm.childSerializers[0], form.type);
        composite.E(desc, 1, form.contact);
        composite.E(desc, 2, form.description);
        i0_2 stringSerializer = i0_2.a;
        composite.z(desc, 3, stringSerializer, form.appVersion);
        composite.z(desc, 4, stringSerializer, form.deviceSn);
        composite.z(desc, 5, stringSerializer, form.firmwareVersion);
        composite.z(desc, 6, stringSerializer, form.brandModelPlatform);
        composite.z(desc, 7, stringSerializer, form.hostOsVersion);
        composite.z(desc, 8, stringSerializer, form.filePath);
        composite.z(desc, 9, stringSerializer, form.contactName);
        composite.F(desc);
    }
}
