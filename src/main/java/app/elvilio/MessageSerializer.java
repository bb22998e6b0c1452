package app.elvilio;

public final class MessageSerializer implements w7.A_2 {
    public static final MessageSerializer INSTANCE = new MessageSerializer();
    public static final w7.X_2 descriptor;

    static {
        // Four elements in index order: sender 0, text 1, timestamp 2 and senderIcon 3. b and e
        // depend on these indices. The serial name is fixed, so renaming Java classes does not
        // change it.
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.notification.Message", INSTANCE, 4);
        desc.m("sender", false);
        desc.n(new DeviceConfig(1L, 0));
        desc.m("text", false);
        desc.n(new DeviceConfig(2L, 0));
        desc.m("timestamp", false);
        desc.n(new DeviceConfig(3L, 0));
        desc.m("senderIcon", false);
        desc.n(new DeviceConfig(4L, 0));
        descriptor = desc;
    }

    @Override
    public final q7.a[] a() {
        w7.i0_2 stringSerializer = w7.i0_2.a;
        return new q7.a[]{f7.f_2.I(stringSerializer), f7.f_2.I(stringSerializer), w7.L.a, f7.f_2.I(ImageDataSerializer.INSTANCE)};
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        v7.b_2 composite = decoder.a(desc);
        String sender = null;
        String text = null;
        ImageData senderIcon = null;
        long timestamp = 0;
        boolean reading = true;
        int seenFields = 0;
        while (reading) {
            int index = composite.C(desc);
            if (index == -1) {
                reading = false;
            } else if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) {
                            throw new q7.g_2(index);
                        }
                        // The value read so far is passed in again, so a repeated element can
                        // build on it.
                        senderIcon = (ImageData) composite.b(desc, 3, ImageDataSerializer.INSTANCE, senderIcon);
                        seenFields |= 8;
                    } else {
                        timestamp = composite.r(desc, 2);
                        seenFields |= 4;
                    }
                } else {
                    text = (String) composite.b(desc, 1, w7.i0_2.a, text);
                    seenFields |= 2;
                }
            } else {
                sender = (String) composite.b(desc, 0, w7.i0_2.a, sender);
                seenFields |= 1;
            }
        }
        composite.w(desc);
        return new Message(seenFields, sender, text, timestamp, senderIcon);
    }

    @Override
    public final u7.g_2 d() {
        return descriptor;
    }

    @Override
    public final void e(f7.f_2 encoder, Object value) {
        Message self = (Message) value;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(self, "value");
        w7.X_2 desc = descriptor;
        f7.f_2 output = encoder.d(desc);
        w7.i0_2 stringSerializer = w7.i0_2.a;
        output.z(desc, 0, stringSerializer, self.sender);
        output.z(desc, 1, stringSerializer, self.text);
        output.x(desc, 2, self.timestamp);
        output.z(desc, 3, ImageDataSerializer.INSTANCE, self.senderIcon);
        output.F(desc);
    }
}
