/*
 * Holds one fully precomputed span ready for protobuf output. It is built from ids, encoded trace
 * state, name bytes, kind, start and end times, attributes, nested event and link messages,
 * dropped counts, a status marshaler and trace flags. The public constructor totals the encoded
 * size of all sixteen arguments before handing it to the superclass. writeTo emits the fields in
 * the same sequence, so the two lists must stay aligned. The class also provides the shared empty
 * byte array and the span-kind mapping that MessageAdapter uses when it encodes spans directly.
 */
package app.codec;

import io.opentelemetry.exporter.internal.marshal.Marshaler;
import io.opentelemetry.exporter.internal.marshal.MarshalerUtil;
import io.opentelemetry.exporter.internal.marshal.MarshalerWithSize;
import io.opentelemetry.exporter.internal.marshal.ProtoEnumInfo;
import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;
import io.opentelemetry.exporter.internal.marshal.Serializer;

import io.opentelemetry.api.trace.SpanKind;
import io.opentelemetry.api.trace.TraceFlags;
import io.opentelemetry.exporter.internal.otlp.KeyValueMarshaler;
import io.opentelemetry.proto.trace.v1.internal.Span;

public final class RecordMessage extends MarshalerWithSize {

    /**
     * MessageAdapter uses this as the trace-state bytes whenever a trace state is empty, avoiding
     * a fresh allocation.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Trace id, written only when non-null.
     */
    public final String name;
    /**
     * Span id, written only when non-null.
     */
    public final String title;

    public final byte[] key;
    /**
     * Parent span id; null omits the field, as for a root span.
     */
    public final String alias;

    /**
     * Span name as bytes.
     */
    public final byte[] token;


    public final ProtoEnumInfo algorithm;

    public final long createdAt;
    public final long expiresAt;
    public final KeyValueMarshaler[] extras;

    /**
     * Dropped attribute count.
     */
    public final int level;
    public final ChunkMessage[] chunks;

    /**
     * Dropped event count.
     */
    public final int count;
    public final NameMessage[] entries;

    /**
     * Dropped link count.
     */
    public final int version;

    public final Marshaler status;
    /**
     * Trace flags, written as the final FLAGS field; must be non-null because asByte is called on
     * it.
     */
    public final TraceFlags kind;


    public RecordMessage(String id, String title, byte[] data, String alias, byte[] chunkData, ProtoEnumInfo enumInfo,
                         long date, long date2, KeyValueMarshaler[] items, int version,
                         ChunkMessage[] chunks, int count, NameMessage[] nameValues, int verItem, Marshaler requestKey,
                         TraceFlags type) {
        // The whole size is calculated before super runs, because the superclass constructor takes
        // it and must come first.
        this(calculateSize(id, title, data, alias, chunkData, enumInfo, date, date2, items, version, chunks, count, nameValues, verItem, requestKey, type), id, title, data, alias, chunkData, enumInfo, date, date2, items, version, chunks, count, nameValues, verItem, requestKey, type);
    }

    private static int calculateSize(String id, String title, byte[] data, String alias, byte[] chunkData, ProtoEnumInfo enumInfo,
                         long date, long date2, KeyValueMarshaler[] items, int version,
                         ChunkMessage[] chunks, int count, NameMessage[] nameValues, int verItem, Marshaler requestKey,
                         TraceFlags type) {
        // Each term below is one field's encoded size from a helper. The last two terms size the
        // status message and the flags byte, and the sum is the message length.
        int str1 = B4.k.k(T4.f_2.a, id);
        int conditionalA = B4.k.j(T4.f_2.b, title);
        int conditionalB = B4.k.c(T4.f_2.c, data);
        int str2 = B4.k.j(T4.f_2.d, alias);
        int conditionalC = B4.k.c(T4.f_2.f, chunkData);
        int reqKey = B4.k.d(T4.f_2.g, enumInfo);


        int reqDate = B4.k.f(T4.f_2.h, date);
        int reqDate2 = B4.k.f(T4.f_2.i, date2);
        int reqItems = B4.k.i(T4.f_2.j, items);
        int reqVer = B4.k.l(T4.f_2.k, version);
        int reqChunks = B4.k.i(T4.f_2.l, chunks);
        int reqCount = B4.k.l(T4.f_2.m, count);

        int reqEntries = B4.k.i(T4.f_2.n, nameValues);
        int reqVerItem = B4.k.l(T4.f_2.o, verItem);

        int reqRequestKey = MarshalerUtil.sizeMessage(Span.STATUS, requestKey);
        return str1 + conditionalA + conditionalB + str2 + conditionalC + reqKey + reqDate + reqDate2 + reqItems + reqVer +
                reqChunks + reqCount + reqEntries + reqVerItem + reqRequestKey + MarshalerUtil.sizeByteAsFixed32(Span.FLAGS, type.asByte());
    }

    private RecordMessage(int size, String id, String title, byte[] data, String alias, byte[] chunkData, ProtoEnumInfo enumInfo,
                         long date, long date2, KeyValueMarshaler[] items, int version,
                         ChunkMessage[] chunks, int count, NameMessage[] nameValues, int verItem, Marshaler requestKey,
                         TraceFlags type) {
        super(size);

        this.name = id;
        this.title = title;
        this.key = data;
        this.alias = alias;
        this.token = chunkData;
        this.algorithm = enumInfo;
        this.createdAt = date;
        this.expiresAt = date2;
        this.extras = items;
        this.level = version;
        this.chunks = chunks;
        this.count = count;
        this.entries = nameValues;
        this.version = verItem;
        this.status = requestKey;
        this.kind = type;
    }

    /**
     * Maps a SpanKind by ordinal: 0 to T4.e_2.b, 1 to c, 2 to d, 3 to e, 4 to f, and any other
     * ordinal to T4.e_2.a. For example, SpanKind.INTERNAL, ordinal 0, yields T4.e_2.b. The result
     * fills the KIND field in both the size and write passes.
     */
    public static ProtoEnumInfo toAlgorithm(SpanKind service) {
        int ordinal = service.ordinal();
        return ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? T4.e_2.a : T4.e_2.f : T4.e_2.e : T4.e_2.d : T4.e_2.c : T4.e_2.b;
    }

    @Override
    public final void writeTo(Serializer writer) throws java.io.IOException {
        // Fields are emitted in the same sequence as the terms in calculateSize.
        ProtoFieldInfo nameFieldInfo = Span.TRACE_ID;
        if (this.name != null) {
            writer.serializeTraceId(nameFieldInfo, this.name);
        }
        ProtoFieldInfo titleFieldInfo = Span.SPAN_ID;
        if (this.title != null) {
            writer.serializeSpanId(titleFieldInfo, this.title);
        }
        writer.serializeString(Span.TRACE_STATE, this.key);
        ProtoFieldInfo aliasFieldInfo = Span.PARENT_SPAN_ID;
        if (this.alias != null) {
            writer.serializeSpanId(aliasFieldInfo, this.alias);
        }
        writer.serializeString(Span.NAME, this.token);
        writer.serializeEnum(Span.KIND, this.algorithm);
        writer.serializeFixed64(Span.START_TIME_UNIX_NANO, this.createdAt);
        writer.serializeFixed64(Span.END_TIME_UNIX_NANO, this.expiresAt);
        writer.serializeRepeatedMessage(Span.ATTRIBUTES, this.extras);
        writer.serializeUInt32(Span.DROPPED_ATTRIBUTES_COUNT, this.level);
        writer.serializeRepeatedMessage(Span.EVENTS, this.chunks);
        writer.serializeUInt32(Span.DROPPED_EVENTS_COUNT, this.count);
        writer.serializeRepeatedMessage(Span.LINKS, this.entries);
        writer.serializeUInt32(Span.DROPPED_LINKS_COUNT, this.version);
        writer.serializeMessage(Span.STATUS, this.status);
        writer.serializeByteAsFixed32(Span.FLAGS, this.kind.asByte());
    }
}
