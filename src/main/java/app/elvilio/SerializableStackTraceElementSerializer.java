package app.elvilio;

public final class SerializableStackTraceElementSerializer implements w7.A_2 {
    public static final SerializableStackTraceElementSerializer INSTANCE;
    public static final w7.X_2 descriptor;

    static {
        SerializableStackTraceElementSerializer serializableStackTraceElementSerializer = new SerializableStackTraceElementSerializer();
        INSTANCE = serializableStackTraceElementSerializer;
        w7.X_2 serialDescriptor = new w7.X_2("com.fennetix.elvilio.vbinder.Serialization.SerializableStackTraceElement", serializableStackTraceElementSerializer, 4);
        serialDescriptor.m("fileName", false);
        serialDescriptor.n(new CborLabelAnnotation(1L, 8));
        serialDescriptor.m("className", false);
        serialDescriptor.n(new CborLabelAnnotation(2L, 8));
        serialDescriptor.m("methodName", false);
        serialDescriptor.n(new CborLabelAnnotation(3L, 8));
        serialDescriptor.m("lineNumber", false);
        serialDescriptor.n(new CborLabelAnnotation(4L, 8));
        descriptor = serialDescriptor;
    }

    @Override
    public final q7.a[] a() {
        w7.i0_2 stringSerializer = w7.i0_2.a;
        return new q7.a[]{f7.f_2.I(stringSerializer), f7.f_2.I(stringSerializer), f7.f_2.I(stringSerializer), w7.F_2.a};
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        w7.X_2 serialDescriptor = descriptor;
        v7.b_2 beginStructure = decoder.a(serialDescriptor);
        int seenFields = 0;
        int lineNumber = 0;
        String fileName = null;
        String className = null;
        String methodName = null;
        boolean decoding = true;
        while (decoding) {
            int elementIndex = beginStructure.C(serialDescriptor);
            if (elementIndex != -1) {
                if (elementIndex != 0) {
                    if (elementIndex != 1) {
                        if (elementIndex != 2) {
                            if (elementIndex != 3) {
                                throw new q7.g_2(elementIndex);
                            }
                            lineNumber = beginStructure.d(serialDescriptor, 3);
                            seenFields |= 8;
                        } else {
                            methodName = (String) beginStructure.b(serialDescriptor, 2, w7.i0_2.a, methodName);
                            seenFields |= 4;
                        }
                    } else {
                        className = (String) beginStructure.b(serialDescriptor, 1, w7.i0_2.a, className);
                        seenFields |= 2;
                    }
                } else {
                    fileName = (String) beginStructure.b(serialDescriptor, 0, w7.i0_2.a, fileName);
                    seenFields |= 1;
                }
            } else {
                decoding = false;
            }
        }
        beginStructure.w(serialDescriptor);
        return new SerializableStackTraceElement(seenFields, lineNumber, fileName, className, methodName);
    }

    @Override
    public final u7.g_2 d() {
        return descriptor;
    }

    @Override
    public final void e(f7.f_2 encoder, Object value) {
        SerializableStackTraceElement element = (SerializableStackTraceElement) value;
        w7.X_2 serialDescriptor = descriptor;
        f7.f_2 output = encoder.d(serialDescriptor);
        w7.i0_2 serializer = w7.i0_2.a;
        output.z(serialDescriptor, 0, serializer, element.fileName);
        output.z(serialDescriptor, 1, serializer, element.className);
        output.z(serialDescriptor, 2, serializer, element.methodName);
        output.v(3, element.lineNumber, serialDescriptor);
        output.F(serialDescriptor);
    }
}
