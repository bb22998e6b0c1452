package T4;

import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;

/** Hand-on: T4.d_2 names the OTLP proto field constants io.opentelemetry.proto.trace.v1.internal.Span.Link. */
public final class d_2 {
    public static final ProtoFieldInfo a = io.opentelemetry.proto.trace.v1.internal.Span.Link.TRACE_ID;
    public static final ProtoFieldInfo b = io.opentelemetry.proto.trace.v1.internal.Span.Link.SPAN_ID;
    public static final ProtoFieldInfo c = io.opentelemetry.proto.trace.v1.internal.Span.Link.TRACE_STATE;
    public static final ProtoFieldInfo d = io.opentelemetry.proto.trace.v1.internal.Span.Link.ATTRIBUTES;
    public static final ProtoFieldInfo e = io.opentelemetry.proto.trace.v1.internal.Span.Link.DROPPED_ATTRIBUTES_COUNT;
    public static final ProtoFieldInfo f = io.opentelemetry.proto.trace.v1.internal.Span.Link.FLAGS;

    private d_2() {
    }
}
