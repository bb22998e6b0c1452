package app.elvilio;

public final class MetadataSerializer implements w7.A_2 {
    public static final MetadataSerializer INSTANCE;
    public static final w7.X_2 descriptor;

    static {
        INSTANCE = new MetadataSerializer();
        w7.X_2 pluginGeneratedSerialDescriptor = new w7.X_2("com.fennetix.elvilio.notification.Metadata", INSTANCE, 4);
        pluginGeneratedSerialDescriptor.m("category", false);
        pluginGeneratedSerialDescriptor.n(new CborLabelAnnotation(1L, 0));
        pluginGeneratedSerialDescriptor.m("priority", false);
        pluginGeneratedSerialDescriptor.n(new CborLabelAnnotation(2L, 0));
        pluginGeneratedSerialDescriptor.m("channelId", false);
        pluginGeneratedSerialDescriptor.n(new CborLabelAnnotation(3L, 0));
        pluginGeneratedSerialDescriptor.m("channelName", false);
        pluginGeneratedSerialDescriptor.n(new CborLabelAnnotation(4L, 0));
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final q7.a[] a() {
        w7.i0_2 stringSerializer = w7.i0_2.a;
        q7.a nullableCategory = f7.f_2.I(stringSerializer);
        q7.a nullableChannelId = f7.f_2.I(stringSerializer);
        q7.a nullableChannelName = f7.f_2.I(stringSerializer);
        return new q7.a[]{nullableCategory, w7.F_2.a, nullableChannelId, nullableChannelName};
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        w7.X_2 serialDescriptor = MetadataSerializer.descriptor;
        v7.b_2 composite = decoder.a(serialDescriptor);
        boolean reading = true;
        int seenMask = 0;
        String category = null;
        String channelId = null;
        String channelName = null;
        int priority = 0;
        while (reading) {
            int index = composite.C(serialDescriptor);
            if (index == -1) {
                reading = false;
            }
            else if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) {
                            throw new q7.g_2(index);
                        }
                        channelName = (String) composite.b(serialDescriptor, 3, w7.i0_2.a, channelName);
                        seenMask |= 8;
                    }
                    else {
                        channelId = (String) composite.b(serialDescriptor, 2, w7.i0_2.a, channelId);
                        seenMask |= 4;
                    }
                }
                else {
                    priority = composite.d(serialDescriptor, 1);
                    seenMask |= 2;
                }
            }
            else {
                category = (String) composite.b(serialDescriptor, 0, w7.i0_2.a, category);
                seenMask |= 1;
            }
        }
        composite.w(serialDescriptor);
        return new Metadata(seenMask, priority, category, channelId, channelName);
    }

    @Override
    public final u7.g_2 d() {
        return descriptor;
    }

    @Override
    public final void e(f7.f_2 encoder, Object obj) {
        Metadata metadata = (Metadata) obj;
        w7.X_2 serialDescriptor = MetadataSerializer.descriptor;
        f7.f_2 output = encoder.d(serialDescriptor);
        w7.i0_2 stringSerializer = w7.i0_2.a;
        String category = metadata.category;
        output.z(serialDescriptor, 0, stringSerializer, category);
        int priority = metadata.priority;
        output.v(1, priority, serialDescriptor);
        String channelId = metadata.channelId;
        output.z(serialDescriptor, 2, stringSerializer, channelId);
        String channelName = metadata.channelName;
        output.z(serialDescriptor, 3, stringSerializer, channelName);
        output.F(serialDescriptor);
    }
}
