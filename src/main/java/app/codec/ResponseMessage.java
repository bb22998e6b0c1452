/*
 * Top-level ExportTraceServiceRequest marshaler that writes resource spans from a map through
 * MapAdapter using its own MarshalerContext. Callers must fill entries and size, and run the
 * sizing pass into scratch, before writeTo; size is returned unchanged.
 */
package app.codec;

import io.opentelemetry.exporter.internal.marshal.Marshaler;
import io.opentelemetry.exporter.internal.marshal.MarshalerContext;
import io.opentelemetry.exporter.internal.marshal.Serializer;
import io.opentelemetry.proto.collector.trace.v1.internal.ExportTraceServiceRequest;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ResponseMessage extends Marshaler {

    public static final MarshalerContext.Key KEY_TAG;

    public static final MarshalerContext.Key VALUE_TAG;
    public final MarshalerContext scratch;
    public Map entries;
    public int size;

    static {
        // reading the counter makes sure the context class is initialized first
        KEY_TAG = new MarshalerContext.Key();
        VALUE_TAG = new MarshalerContext.Key();
    }

    public ResponseMessage() {
        this.scratch = new MarshalerContext();
    }

    @Override
    public final int getBinarySerializedSize() {
        return this.size;
    }

    @Override
    public final void writeTo(Serializer writer) throws java.io.IOException {
        MarshalerContext scratch = this.scratch;
        // Rewinds reads so the data queued during sizing is consumed from the start; a second
        // write replays the same queue.
        scratch.resetReadIndex();
        writer.serializeRepeatedMessageWithContext(ExportTraceServiceRequest.RESOURCE_SPANS, this.entries, MapAdapter.INSTANCE, scratch, VALUE_TAG);
    }
}
