package T4;

import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;

/** Hand-on: T4.c_2 names the OTLP proto field constants io.opentelemetry.proto.trace.v1.internal.Span.Event. */
public final class c_2 {
    public static final ProtoFieldInfo a = io.opentelemetry.proto.trace.v1.internal.Span.Event.TIME_UNIX_NANO;
    public static final ProtoFieldInfo b = io.opentelemetry.proto.trace.v1.internal.Span.Event.NAME;
    public static final ProtoFieldInfo c = io.opentelemetry.proto.trace.v1.internal.Span.Event.ATTRIBUTES;
    public static final ProtoFieldInfo d = io.opentelemetry.proto.trace.v1.internal.Span.Event.DROPPED_ATTRIBUTES_COUNT;

    private c_2() {
    }
}
