package T4;

import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;

/** Hand-on: T4.b_2 names the OTLP proto field constants io.opentelemetry.proto.trace.v1.internal.ScopeSpans. */
public final class b_2 {
    public static final ProtoFieldInfo a = io.opentelemetry.proto.trace.v1.internal.ScopeSpans.SCOPE;
    public static final ProtoFieldInfo b = io.opentelemetry.proto.trace.v1.internal.ScopeSpans.SPANS;
    public static final ProtoFieldInfo c = io.opentelemetry.proto.trace.v1.internal.ScopeSpans.SCHEMA_URL;

    private b_2() {
    }
}
