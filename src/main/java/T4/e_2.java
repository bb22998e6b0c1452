package T4;

import io.opentelemetry.exporter.internal.marshal.ProtoEnumInfo;

/** Hand-on: T4.e_2 names the OTLP proto field constants io.opentelemetry.proto.trace.v1.internal.Span.SpanKind. */
public final class e_2 {
    public static final ProtoEnumInfo a = io.opentelemetry.proto.trace.v1.internal.Span.SpanKind.SPAN_KIND_UNSPECIFIED;
    public static final ProtoEnumInfo b = io.opentelemetry.proto.trace.v1.internal.Span.SpanKind.SPAN_KIND_INTERNAL;
    public static final ProtoEnumInfo c = io.opentelemetry.proto.trace.v1.internal.Span.SpanKind.SPAN_KIND_SERVER;
    public static final ProtoEnumInfo d = io.opentelemetry.proto.trace.v1.internal.Span.SpanKind.SPAN_KIND_CLIENT;
    public static final ProtoEnumInfo e = io.opentelemetry.proto.trace.v1.internal.Span.SpanKind.SPAN_KIND_PRODUCER;
    public static final ProtoEnumInfo f = io.opentelemetry.proto.trace.v1.internal.Span.SpanKind.SPAN_KIND_CONSUMER;

    private e_2() {
    }
}
