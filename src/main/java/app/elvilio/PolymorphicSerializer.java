package app.elvilio;

import java.util.Iterator;
import java.util.Map;

/**
 * Writes a value as a (type id, value) pair, using the fixed id table built in the constructor.
 */
public final class PolymorphicSerializer implements q7.a {
    public final PolymorphicDescriptor descriptor;
    public final Object serializersMap;

    public PolymorphicSerializer() {
        // Maps each type id to the serializer of its value.
        Map serializers = A5.E_2.k0(new z5.k[]{new z5.k(1, SerialEntry.Companion.serializer()), new z5.k(2, BigTextStyle.Companion.serializer()), new z5.k(3, BigPictureStyle.Companion.serializer()), new z5.k(4, InboxStyle.Companion.serializer()), new z5.k(5, MessagingStyle.Companion.serializer())});
        this.serializersMap = serializers;
        this.descriptor = new PolymorphicDescriptor(1);
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        P5.i_2.e(decoder, "decoder");
        PolymorphicDescriptor polymorphicDescriptor = this.descriptor;
        v7.b_2 composite = decoder.a(polymorphicDescriptor);
        Object value = null;
        Integer typeId = null;
        while (true) {
            int index = composite.C(polymorphicDescriptor);
            if (index == -1) {
                break;
            }
            if (index != 0) {
                if (index != 1) {
                    throw new q7.f_2("Invalid index in polymorphic deserialization");
                }
                Integer id = typeId;
                if (id == null) {
                    throw new IllegalArgumentException("Cannot read polymorphic value before its type token");
                }
                q7.a serializer = (q7.a) ((Map) this.serializersMap).get(id);
                if (serializer == null) {
                    throw new IllegalArgumentException("Unknown type " + id);
                }
                value = composite.z(polymorphicDescriptor, index, serializer, null);
                typeId = id;
            } else {
                typeId = Integer.valueOf(composite.d(polymorphicDescriptor, index));
            }
        }
        // This check runs before composite.w, so w is never reached when no value was read.
        if (value == null) {
            throw new IllegalArgumentException("Polymorphic value has not been read");
        }
        composite.w(polymorphicDescriptor);
        return value;
    }

    @Override
    public final u7.g_2 d() {
        return this.descriptor;
    }

    @Override
    public final void e(f7.f_2 encoder, Object value) {
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(value, "value");
        Class<?> cls = value.getClass();
        P5.u_2 reflection = P5.t_2.a;
        q7.a serializer = f0.d_2.H(reflection.b(cls));
        if (serializer == null) {
            throw new q7.f_2("Serializer for class '" + b.a.z(reflection.b(value.getClass())) + "' is not found");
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
            throw new q7.f_2("Type id of " + b.a.z(P5.t_2.a.b(valueClass)) + " not found");
        }
        int typeId = ((Number) entry.getKey()).intValue();
        PolymorphicDescriptor polymorphicDescriptor = this.descriptor;
        f7.f_2 composite = encoder.d(polymorphicDescriptor);
        // Writes the type before the value, the order that b requires.
        composite.v(0, typeId, polymorphicDescriptor);
        composite.A(polymorphicDescriptor, 1, serializer, value);
        composite.F(polymorphicDescriptor);
    }
}
