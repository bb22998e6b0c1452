/*
 * Holds one precomputed span event ready for protobuf output. It carries an id written as the
 * fixed64 time field, a byte payload written as the name, nested attribute marshalers, and a
 * dropped-attribute count. The public constructor totals the encoded size of those four fields and
 * hands it to the superclass. writeTo later emits the same four fields in the same order, so a
 * field added to one must be added to the other.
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

public final class ChunkMessage extends MarshalerWithSize {


    /**
     * Shared zero-length array, so callers with no events need not allocate one.
     */
    public static final ChunkMessage[] EMPTY = new ChunkMessage[0];

    public final long id;
    public final byte[] payload;
    public final KeyValueMarshaler[] chunks;
    public final int count;

    public ChunkMessage(long id, byte[] data, KeyValueMarshaler[] chunkData, int count) {
        // The size is worked out in a static helper because the superclass constructor takes it
        // and must run before any field is set.
        this(calculateSize(id, data, chunkData, count), id, data, chunkData, count);
    }

    private static int calculateSize(long id, byte[] data, KeyValueMarshaler[] chunkData, int count) {
        int idField = MarshalerUtil.sizeFixed64(Span.Event.TIME_UNIX_NANO, id);
        int payloadField = MarshalerUtil.sizeBytes(Span.Event.NAME, data);
        int chunksField = MarshalerUtil.sizeRepeatedMessage(Span.Event.ATTRIBUTES, chunkData);
        return idField + payloadField + chunksField + MarshalerUtil.sizeUInt32(Span.Event.DROPPED_ATTRIBUTES_COUNT, count);
    }

    private ChunkMessage(int size, long id, byte[] data, KeyValueMarshaler[] chunkData, int count) {
        super(size);
        this.id = id;
        this.payload = data;
        this.chunks = chunkData;
        this.count = count;
    }

    @Override
    public final void writeTo(Serializer writer) throws java.io.IOException {
        writer.serializeFixed64(Span.Event.TIME_UNIX_NANO, this.id);
        writer.serializeString(Span.Event.NAME, this.payload);
        writer.serializeRepeatedMessage(Span.Event.ATTRIBUTES, this.chunks);
        writer.serializeUInt32(Span.Event.DROPPED_ATTRIBUTES_COUNT, this.count);
    }
}
