/*
 * kotlinx serializer for IntentData, a structure with one String element, intentId. Class loading
 * creates the single INSTANCE and its descriptor, which receives the serial name, this serializer,
 * element count 1, the element intentId and a CborLabelAnnotation(1L, 0). serialize writes
 * intentId at index 0 and deserialize reads it back with a presence mask, while childSerializers
 * names StringSerializer for that index.
 */
package app.elvilio;

public final class IntentDataSerializer implements kotlinx.serialization.internal.GeneratedSerializer {
    public static final IntentDataSerializer INSTANCE;
    public static final w7.X_2 descriptor;

    static {
        // The instance has to exist before the descriptor, which receives it as an argument.
        IntentDataSerializer intentDataSerializer = new IntentDataSerializer();
        INSTANCE = intentDataSerializer;
        // Element count 1 matches the single element added next.
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.notification.IntentData", intentDataSerializer, 1);
        desc.m("intentId", false);
        desc.n(new CborLabelAnnotation(1L, 0));
        descriptor = desc;
    }

    /**
     * Reads elements until C returns -1. Any index other than 0 throws kotlinx.serialization.UnknownFieldException carrying that index.
     * A repeated intentId keeps the last value. A missing intentId leaves seen at 0, which is
     * passed on as the presence mask.
     */
    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeDecoder composite = decoder.beginStructure(desc);
        String intentId = null;
        boolean reading = true;
        int seen = 0;
        while (reading) {
            int index = composite.decodeElementIndex(desc);
            if (index == -1) {
                reading = false;
            } else {
                if (index != 0) {
                    throw new kotlinx.serialization.UnknownFieldException(index);
                }
                intentId = composite.decodeStringElement(desc, 0);
                seen = 1;
            }
        }
        composite.endStructure(desc);
        return new IntentData(seen, intentId);
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        // The cast runs before the argument checks, so a non-IntentData value fails with
        // ClassCastException.
        IntentData intentData = (IntentData) value;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(intentData, "value");
        w7.X_2 desc = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder structure = encoder.beginStructure(desc);
        structure.encodeStringElement(desc, 0, intentData.intentId);
        structure.endStructure(desc);
    }

    @Override
    public final kotlinx.serialization.KSerializer[] childSerializers() {
        // A fresh one-entry array is built on each call; its index 0 lines up with intentId in the
        // descriptor.
        return new kotlinx.serialization.KSerializer[]{kotlinx.serialization.internal.StringSerializer.INSTANCE};
    }
}
