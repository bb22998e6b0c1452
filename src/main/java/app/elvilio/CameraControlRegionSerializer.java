package app.elvilio;

/**
 * Serializer for CameraControlRegion. It has five int elements, indexed 0 to 4 in the order x0,
 * y0, x1, y1, weight.
 */
public final class CameraControlRegionSerializer implements w7.A_2 {
    public static final CameraControlRegionSerializer INSTANCE = new CameraControlRegionSerializer();
    public static final w7.X_2 descriptor;

    static {
        // The serial name and the element count 5 are fixed here. Each m call takes the next
        // index, so decode and encode must use the same order.
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.camera.CameraControlRegion", INSTANCE, 5);
        desc.m("x0", false);
        desc.m("y0", false);
        desc.m("x1", false);
        desc.m("y1", false);
        desc.m("weight", false);
        descriptor = desc;
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        w7.X_2 desc = CameraControlRegionSerializer.descriptor;
        v7.b_2 composite = decoder.a(desc);
        boolean loop = true;
        int x0 = 0;
        int y0 = 0;
        int x1 = 0;
        int y1 = 0;
        int weight = 0;
        // Decoding element n sets bit n. If all five elements are read, the mask is 31. The mask
        // is passed to the constructor along with the values.
        int seen = 0;
        while(loop) {
            int next = composite.C(desc);
            switch(next) {
                // -1 means the decoder has no more elements. Elements may arrive in any order.
                case -1: {
                    loop = false;
                    break;
                }
                case 0: {
                    x0 = composite.d(desc, 0);
                    seen |= 1;
                    break;
                }
                case 1: {
                    y0 = composite.d(desc, 1);
                    seen |= 2;
                    break;
                }
                case 2: {
                    x1 = composite.d(desc, 2);
                    seen |= 4;
                    break;
                }
                case 3: {
                    y1 = composite.d(desc, 3);
                    seen |= 8;
                    break;
                }
                case 4: {
                    weight = composite.d(desc, 4);
                    seen |= 16;
                    break;
                }
                // Any index outside 0 to 4 stops decoding with q7.g_2.
                default: {
                    throw new q7.g_2(next);
                }
            }
        }
        composite.w(desc);
        return new CameraControlRegion(seen, x0, y0, x1, y1, weight);
    }

    @Override
    public final u7.g_2 d() {
        return CameraControlRegionSerializer.descriptor;
    }

    @Override
    public final void e(f7.f_2 encoder, Object value) {
        CameraControlRegion region = (CameraControlRegion)value;
        w7.X_2 desc = CameraControlRegionSerializer.descriptor;
        f7.f_2 output = encoder.d(desc);
        // These indices must match the descriptor order set in the static block.
        output.v(0, region.x0, desc);
        output.v(1, region.y0, desc);
        output.v(2, region.x1, desc);
        output.v(3, region.y1, desc);
        output.v(4, region.weight, desc);
        output.F(desc);
    }

    @Override
    public final q7.a[] a() {
        w7.F_2 intSerializer = w7.F_2.a;
        return new q7.a[]{intSerializer, intSerializer, intSerializer, intSerializer, intSerializer};
    }
}
