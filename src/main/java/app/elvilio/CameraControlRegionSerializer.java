/*
 * Converts a camera control region of five integers, x0, y0, x1, y1 and weight, to and from any
 * kotlinx.serialization format. One static descriptor lists the five elements in order. serialize,
 * deserialize and childSerializers all use indices 0 to 4 from it, so the element order in the
 * descriptor and in all three methods must stay the same.
 */
package app.elvilio;

public final class CameraControlRegionSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final CameraControlRegionSerializer INSTANCE = new CameraControlRegionSerializer();
    /**
     * Built once in the static block. The index passed to every encode and decode call is the
     * position at which that name was added there.
     */
    public static final kotlinx.serialization.internal.PluginGeneratedSerialDescriptor descriptor;

    static {
        // Adds five elements, each with isOptional false, so the descriptor reports every field as
        // required.
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor desc = new kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.fennetix.elvilio.camera.CameraControlRegion", INSTANCE, 5);
        desc.addElement("x0", false);
        desc.addElement("y0", false);
        desc.addElement("x1", false);
        desc.addElement("y1", false);
        desc.addElement("weight", false);
        descriptor = desc;
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor desc = CameraControlRegionSerializer.descriptor;
        kotlinx.serialization.encoding.CompositeDecoder composite = decoder.beginStructure(desc);
        boolean loop = true;
        int x0 = 0;
        int y0 = 0;
        int x1 = 0;
        int y1 = 0;
        int weight = 0;
        // Bit mask of decoded fields, where bit i is set once element i is read. For example,
        // reading only x0 and y1 gives 1 | 8 = 9. The mask is passed to the CameraControlRegion
        // constructor along with the values.
        int seen = 0;
        while(loop) {
            // Returns -1 when the input has no more elements. Indices may arrive in any order, and
            // a repeated index overwrites the earlier value.
            int next = composite.decodeElementIndex(desc);
            switch(next) {
                case -1: {
                    loop = false;
                    break;
                }
                case 0: {
                    x0 = composite.decodeIntElement(desc, 0);
                    seen |= 1;
                    break;
                }
                case 1: {
                    y0 = composite.decodeIntElement(desc, 1);
                    seen |= 2;
                    break;
                }
                case 2: {
                    x1 = composite.decodeIntElement(desc, 2);
                    seen |= 4;
                    break;
                }
                case 3: {
                    y1 = composite.decodeIntElement(desc, 3);
                    seen |= 8;
                    break;
                }
                case 4: {
                    weight = composite.decodeIntElement(desc, 4);
                    seen |= 16;
                    break;
                }
                // Any index outside 0 to 4 stops decoding with kotlinx.serialization.UnknownFieldException.
                default: {
                    throw new kotlinx.serialization.UnknownFieldException(next);
                }
            }
        }
        composite.endStructure(desc);
        // A field absent from the input is passed as 0, and only its clear bit in seen tells it
        // apart from a decoded 0.
        return new CameraControlRegion(seen, x0, y0, x1, y1, weight);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return CameraControlRegionSerializer.descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        CameraControlRegion region = (CameraControlRegion)value;
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor desc = CameraControlRegionSerializer.descriptor;
        kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(desc);
        // All five fields are written every time, in descriptor order.
        output.encodeIntElement(desc, 0, region.x0);
        output.encodeIntElement(desc, 1, region.y0);
        output.encodeIntElement(desc, 2, region.x1);
        output.encodeIntElement(desc, 3, region.y1);
        output.encodeIntElement(desc, 4, region.weight);
        output.endStructure(desc);
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        // One IntSerializer per element, in the same order as the descriptor.
        kotlinx.serialization.internal.IntSerializer intSerializer = kotlinx.serialization.internal.IntSerializer.INSTANCE;
        return new kotlinx.serialization.KSerializer[]{intSerializer, intSerializer, intSerializer, intSerializer, intSerializer};
    }
}
