/*
 * Writes a value from a fixed set of five serializable types as a (type id, value) pair, and reads
 * such a pair back. The ids 1 to 5 live in a single map from id to serializer. Decoding looks up
 * the serializer by the id it read first. Encoding finds the id by searching the map for the
 * serializer that kotlinx.serialization resolves for the value's runtime class. The descriptor is
 * the enumerated variant, so the id is an int at index 0 and the value sits at index 1.
 */
package app.elvilio;

import java.util.Iterator;
import java.util.Map;

public final class PolymorphicSerializer implements kotlinx.serialization.KSerializer {
    public final PolymorphicDescriptor descriptor;
    /**
     * Declared as Object, but it holds the id-to-serializer map built in the constructor; both
     * directions cast it back to Map.
     */
    public final Object serializersMap;

    public PolymorphicSerializer() {
        // Maps each type id to the serializer of its value.
        Map serializers = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair(1, SerialEntry.Companion.serializer()), new kotlin.Pair(2, BigTextStyle.Companion.serializer()), new kotlin.Pair(3, BigPictureStyle.Companion.serializer()), new kotlin.Pair(4, InboxStyle.Companion.serializer()), new kotlin.Pair(5, MessagingStyle.Companion.serializer())});
        this.serializersMap = serializers;
        // Kind 1 provides the int-typed type element that both directions rely on.
        this.descriptor = new PolymorphicDescriptor(1);
    }

    @Override
    public final Object deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        P5.i_2.e(decoder, "decoder");
        PolymorphicDescriptor polymorphicDescriptor = this.descriptor;
        kotlinx.serialization.encoding.CompositeDecoder composite = decoder.beginStructure(polymorphicDescriptor);
        Object value = null;
        Integer typeId = null;
        while (true) {
            int index = composite.decodeElementIndex(polymorphicDescriptor);
            if (index == -1) {
                break;
            }
            if (index != 0) {
                if (index != 1) {
                    throw new kotlinx.serialization.SerializationException("Invalid index in polymorphic deserialization");
                }
                Integer id = typeId;
                // The type element must arrive before the value element, because the value's
                // serializer is unknown until the id has been read.
                if (id == null) {
                    throw new IllegalArgumentException("Cannot read polymorphic value before its type token");
                }
                kotlinx.serialization.KSerializer serializer = (kotlinx.serialization.KSerializer) ((Map) this.serializersMap).get(id);
                // An id outside 1 to 5, for example 6, throws with the message "Unknown type 6".
                if (serializer == null) {
                    throw new IllegalArgumentException("Unknown type " + id);
                }
                value = composite.decodeSerializableElement(polymorphicDescriptor, index, serializer, null);
                typeId = id;
            } else {
                typeId = Integer.valueOf(composite.decodeIntElement(polymorphicDescriptor, index));
            }
        }
        // A structure that holds only a type, or nothing at all, fails here before endStructure is
        // reached.
        if (value == null) {
            throw new IllegalArgumentException("Polymorphic value has not been read");
        }
        composite.endStructure(polymorphicDescriptor);
        return value;
    }

    @Override
    public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(value, "value");
        Class<?> cls = value.getClass();
        // The map search below compares serializers by reference, so encoding works only when the
        // serializer resolved here is the same instance stored in the map.
        kotlinx.serialization.KSerializer serializer = kotlinx.serialization.SerializersKt.serializerOrNull(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(cls));
        if (serializer == null) {
            throw new kotlinx.serialization.SerializationException("Serializer for class '" + kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(value.getClass()).getSimpleName() + "' is not found");
        }
        Iterator it = ((Map) this.serializersMap).entrySet().iterator();
        Object match = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (((Map.Entry) next).getValue() == serializer) {
                match = next;
                break;
            }
        }
        Map.Entry entry = (Map.Entry) match;
        if (entry == null) {
            Class<?> valueClass = value.getClass();
            throw new kotlinx.serialization.SerializationException("Type id of " + kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(valueClass).getSimpleName() + " not found");
        }
        // The id is written before the value so that deserialize can choose the serializer before
        // it meets the value.
        int typeId = ((Number) entry.getKey()).intValue();
        PolymorphicDescriptor polymorphicDescriptor = this.descriptor;
        kotlinx.serialization.encoding.CompositeEncoder composite = encoder.beginStructure(polymorphicDescriptor);
        composite.encodeIntElement(polymorphicDescriptor, 0, typeId);
        composite.encodeSerializableElement(polymorphicDescriptor, 1, serializer, value);
        composite.endStructure(polymorphicDescriptor);
    }
}
