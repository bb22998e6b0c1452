/*
 * Holds one precomputed span link ready for protobuf output: trace and span id strings, encoded
 * trace-state bytes, attribute marshalers, a dropped-attribute count and trace flags. Its size is
 * computed once at construction from the same six fields that writeTo later emits, in the same
 * order.
 */
package app.codec;

import io.opentelemetry.exporter.internal.marshal.MarshalerUtil;
import io.opentelemetry.exporter.internal.marshal.MarshalerWithSize;
import io.opentelemetry.exporter.internal.marshal.ProtoEnumInfo;
import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;
import io.opentelemetry.exporter.internal.marshal.Serializer;

import io.opentelemetry.api.trace.SpanKind;
import io.opentelemetry.api.trace.TraceFlags;
import io.opentelemetry.exporter.internal.otlp.KeyValueMarshaler;
import io.opentelemetry.proto.trace.v1.internal.Span;

public final class NameMessage extends MarshalerWithSize {


    /**
     * Shared zero-length array for spans with no links.
     */
    public static final NameMessage[] EMPTY = new NameMessage[0];

    public final String name;
    public final String label;
    /**
     * Supplies the link's flags byte, not the dropped count.
     */
    public final TraceFlags type;
    public final byte[] data;
    public final KeyValueMarshaler[] items;
    /**
     * Written as the dropped-attributes count, despite its name; the trace flags come from type.
     */
    public final int flags;

    public NameMessage(String id, String label, TraceFlags type, byte[] data, KeyValueMarshaler[] items, int flags) {
        // Computing the size in a static helper lets it reach the superclass constructor, which
        // has to run first.
        this(calculateSize(id, label, type, data, items, flags), id, label, type, data, items, flags);
    }

    private static int calculateSize(String id, String label, TraceFlags type, byte[] data, KeyValueMarshaler[] items, int flags) {
        int nameField = MarshalerUtil.sizeTraceId(Span.Link.TRACE_ID, id);
        int labelField = MarshalerUtil.sizeSpanId(Span.Link.SPAN_ID, label);
        int dataField = MarshalerUtil.sizeBytes(Span.Link.TRACE_STATE, data);
        int itemsField = MarshalerUtil.sizeRepeatedMessage(Span.Link.ATTRIBUTES, items);
        int flagsField = MarshalerUtil.sizeUInt32(Span.Link.DROPPED_ATTRIBUTES_COUNT, flags);
        // type must be non-null here and in writeTo, since asByte is called on it in both places.
        return nameField + labelField + dataField + itemsField + flagsField + MarshalerUtil.sizeByteAsFixed32(Span.Link.FLAGS, type.asByte());
    }

    private NameMessage(int size, String id, String label, TraceFlags type, byte[] data, KeyValueMarshaler[] items, int flags) {
        super(size);

        this.name = id;
        this.label = label;
        this.type = type;
        this.data = data;
        this.items = items;
        this.flags = flags;
    }


    @Override
    public final void writeTo(Serializer writer) throws java.io.IOException {
        ProtoFieldInfo nameFieldInfo = Span.Link.TRACE_ID;
        String name = this.name;
        // A null trace or span id leaves that field out of the output.
        if (name != null) {
            writer.serializeTraceId(nameFieldInfo, name);
        }
        ProtoFieldInfo labelFieldInfo = Span.Link.SPAN_ID;
        String label = this.label;
        if (label != null) {
            writer.serializeSpanId(labelFieldInfo, label);
        }
        writer.serializeString(Span.Link.TRACE_STATE, this.data);
        writer.serializeRepeatedMessage(Span.Link.ATTRIBUTES, this.items);
        writer.serializeUInt32(Span.Link.DROPPED_ATTRIBUTES_COUNT, this.flags);
        writer.serializeByteAsFixed32(Span.Link.FLAGS, this.type.asByte());
    }
}
