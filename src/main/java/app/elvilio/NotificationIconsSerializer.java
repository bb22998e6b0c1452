package app.elvilio;

/**
 * Serializer for Icons. Both elements are ImageData, written and read through
 * ImageDataSerializer.instance.
 */
public final class NotificationIconsSerializer implements w7.A_2 {
    public static final NotificationIconsSerializer INSTANCE = new NotificationIconsSerializer();
    public static final w7.X_2 descriptor;

    static {
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.notification.Icons", INSTANCE, 2);
        desc.m("smallIcon", false);
        desc.m("largeIcon", false);
        descriptor = desc;
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        w7.X_2 desc = NotificationIconsSerializer.descriptor;
        v7.b_2 composite = decoder.a(desc);
        boolean loop = true;
        // Bit 0 is set for smallIcon and bit 1 for largeIcon. If both are present, the mask is 3.
        int seen = 0;
        ImageData smallIcon = null;
        ImageData largeIcon = null;
        while(loop) {
            int next = composite.C(desc);
            // Elements may come in either order. -1 ends the loop.
            switch(next) {
                case -1: {
                    loop = false;
                    break;
                }
                case 0: {
                    smallIcon = (ImageData)composite.b(desc, 0, ImageDataSerializer.instance, smallIcon);
                    seen |= 1;
                    break;
                }
                case 1: {
                    largeIcon = (ImageData)composite.b(desc, 1, ImageDataSerializer.instance, largeIcon);
                    seen |= 2;
                    break;
                }
                // Any index other than 0 or 1 stops decoding with q7.g_2.
                default: {
                    throw new q7.g_2(next);
                }
            }
        }
        composite.w(desc);
        return new Icons(seen, smallIcon, largeIcon);
    }

    @Override
    public final u7.g_2 d() {
        return NotificationIconsSerializer.descriptor;
    }

    @Override
    public final void e(f7.f_2 encoder, Object value) {
        Icons icons = (Icons)value;
        w7.X_2 desc = NotificationIconsSerializer.descriptor;
        f7.f_2 output = encoder.d(desc);
        ImageDataSerializer imageDataSerializer = ImageDataSerializer.instance;
        // Element indices 0 and 1 must match the order of the m calls in the static block.
        output.z(desc, 0, imageDataSerializer, icons.smallIcon);
        output.z(desc, 1, imageDataSerializer, icons.largeIcon);
        output.F(desc);
    }

    @Override
    public final q7.a[] a() {
        ImageDataSerializer imageDataSerializer = ImageDataSerializer.instance;
        // Each child serializer is wrapped by f7.f_2.I and listed in element order.
        return new q7.a[]{f7.f_2.I(imageDataSerializer), f7.f_2.I(imageDataSerializer)};
    }
}
