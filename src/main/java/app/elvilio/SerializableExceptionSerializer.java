package app.elvilio;

import java.util.List;

public final class SerializableExceptionSerializer implements w7.A_2 {
    public static final SerializableExceptionSerializer INSTANCE = new SerializableExceptionSerializer();
    public static final w7.X_2 descriptor;

    static {
        // There are three elements in index order: exceptionClass 0, exceptionMessage 1 and
        // exceptionStack 2, carrying CborLabelAnnotation labels 1, 2 and 3.
        w7.X_2 desc = new w7.X_2("com.fennetix.elvilio.vbinder.Serialization.SerializableException", INSTANCE, 3);
        desc.m("exceptionClass", false);
        desc.n(new CborLabelAnnotation(1L, 8));
        desc.m("exceptionMessage", false);
        desc.n(new CborLabelAnnotation(2L, 8));
        desc.m("exceptionStack", false);
        desc.n(new CborLabelAnnotation(3L, 8));
        descriptor = desc;
    }

    @Override
    public final q7.a[] a() {
        q7.a[] fieldSerializers = SerializableException.childSerializers;
        w7.i0_2 stringSerializer = w7.i0_2.a;
        // Only the message slot is wrapped by f7.f_2.I. The stack serializer is always read from
        // childSerializers index 2, so that position must not move.
        return new q7.a[]{stringSerializer, f7.f_2.I(stringSerializer), fieldSerializers[2]};
    }

    @Override
    public final void e(f7.f_2 encoder, Object serializerProvider) {
        SerializableException serializableException = (SerializableException) serializerProvider;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(serializableException, "value");
        w7.X_2 descriptor = SerializableExceptionSerializer.descriptor;
        f7.f_2 output = encoder.d(descriptor);
        q7.a[] fieldSerializers = SerializableException.childSerializers;
        output.E(descriptor, 0, serializableException.exceptionClass);
        // The message is written through z and the stack through A, and each call is given its
        // element serializer.
        output.z(descriptor, 1, w7.i0_2.a, serializableException.exceptionMessage);
        output.A(descriptor, 2, fieldSerializers[2], serializableException.exceptionStack);
        output.F(descriptor);
    }

    @Override
    public final u7.g_2 d() {
        return descriptor;
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        P5.i_2.e(decoder, "decoder");
        w7.X_2 descriptor = SerializableExceptionSerializer.descriptor;
        v7.b_2 input = decoder.a(descriptor);
        q7.a[] fieldSerializers = SerializableException.childSerializers;
        boolean running = true;
        int _flags = 0;
        String exceptionClass = null;
        String exceptionMessage = null;
        List exceptionStack = null;
        while (running) {
            int index = input.C(descriptor);
            if (index == -1) {
                running = false;
                continue;
            }
            if (index == 0) {
                exceptionClass = input.m(descriptor, 0);
                _flags |= 1;
                continue;
            }
            if (index == 1) {
                // The previous value is passed back in, so a repeated index receives the earlier
                // result.
                exceptionMessage = (String) input.b(descriptor, 1, w7.i0_2.a, exceptionMessage);
                _flags |= 2;
                continue;
            }
            if (index == 2) {
                exceptionStack = (List) input.z(descriptor, 2, fieldSerializers[2], exceptionStack);
                _flags |= 4;
                continue;
            }
            throw new q7.g_2(index);
        }
        input.w(descriptor);
        // Bits 1, 2 and 4 of _flags record which of the three fields were actually read.
        return new SerializableException(_flags, exceptionClass, exceptionMessage, exceptionStack);
    }
}
