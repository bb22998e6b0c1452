package T4;

import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;

/** Hand-on: T4.a names the OTLP proto field constants io.opentelemetry.proto.trace.v1.internal.ResourceSpans. */
public final class a {
    public static final ProtoFieldInfo a = io.opentelemetry.proto.trace.v1.internal.ResourceSpans.RESOURCE;
    public static final ProtoFieldInfo b = io.opentelemetry.proto.trace.v1.internal.ResourceSpans.SCOPE_SPANS;
    public static final ProtoFieldInfo c = io.opentelemetry.proto.trace.v1.internal.ResourceSpans.SCHEMA_URL;

    private a() {
    }
}
