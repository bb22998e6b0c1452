package T4;

import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;

/** Hand-on: T4.f_2 names the OTLP proto field constants io.opentelemetry.proto.trace.v1.internal.Span. */
public final class f_2 {
    public static final ProtoFieldInfo a = io.opentelemetry.proto.trace.v1.internal.Span.TRACE_ID;
    public static final ProtoFieldInfo b = io.opentelemetry.proto.trace.v1.internal.Span.SPAN_ID;
    public static final ProtoFieldInfo c = io.opentelemetry.proto.trace.v1.internal.Span.TRACE_STATE;
    public static final ProtoFieldInfo d = io.opentelemetry.proto.trace.v1.internal.Span.PARENT_SPAN_ID;
    public static final ProtoFieldInfo e = io.opentelemetry.proto.trace.v1.internal.Span.FLAGS;
    public static final ProtoFieldInfo f = io.opentelemetry.proto.trace.v1.internal.Span.NAME;
    public static final ProtoFieldInfo g = io.opentelemetry.proto.trace.v1.internal.Span.KIND;
    public static final ProtoFieldInfo h = io.opentelemetry.proto.trace.v1.internal.Span.START_TIME_UNIX_NANO;
    public static final ProtoFieldInfo i = io.opentelemetry.proto.trace.v1.internal.Span.END_TIME_UNIX_NANO;
    public static final ProtoFieldInfo j = io.opentelemetry.proto.trace.v1.internal.Span.ATTRIBUTES;
    public static final ProtoFieldInfo k = io.opentelemetry.proto.trace.v1.internal.Span.DROPPED_ATTRIBUTES_COUNT;
    public static final ProtoFieldInfo l = io.opentelemetry.proto.trace.v1.internal.Span.EVENTS;
    public static final ProtoFieldInfo m = io.opentelemetry.proto.trace.v1.internal.Span.DROPPED_EVENTS_COUNT;
    public static final ProtoFieldInfo n = io.opentelemetry.proto.trace.v1.internal.Span.LINKS;
    public static final ProtoFieldInfo o = io.opentelemetry.proto.trace.v1.internal.Span.DROPPED_LINKS_COUNT;
    public static final ProtoFieldInfo p = io.opentelemetry.proto.trace.v1.internal.Span.STATUS;

    private f_2() {
    }
}
