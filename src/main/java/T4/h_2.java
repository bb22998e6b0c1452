package T4;

import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;

/** Hand-on: T4.h_2 names the OTLP proto field constants io.opentelemetry.proto.trace.v1.internal.Status. */
public final class h_2 {
    public static final ProtoFieldInfo a = io.opentelemetry.proto.trace.v1.internal.Status.MESSAGE;
    public static final ProtoFieldInfo b = io.opentelemetry.proto.trace.v1.internal.Status.CODE;

    private h_2() {
    }
}
