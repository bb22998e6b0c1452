/*
 * Marshals a map of attributes as repeated entry messages, writing through a MarshalerContext that
 * it keeps and reuses. getBinarySerializedSize returns the stored size field rather than computing
 * it, so size must be set to match attributes before this object is written.
 */
package wire;

import io.opentelemetry.exporter.internal.marshal.Marshaler;
import io.opentelemetry.exporter.internal.marshal.MarshalerContext;
import io.opentelemetry.exporter.internal.marshal.Serializer;

import mapproto.MapFields;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class BatchMessage
extends Marshaler {
    public static final MarshalerContext.Key SCALAR_TYPE;
    public static final MarshalerContext.Key MESSAGE_TYPE;
    public Map attributes;
    /**
     * Returned as-is by getBinarySerializedSize, so it must equal the encoded length of
     * attributes.
     */
    public int size;
    /**
     * Reused across writes; writeTo rewinds its read index first so every write reads the stored
     * data from the start.
     */
    public final MarshalerContext writer = new MarshalerContext();

    static {
        // Reading the counter initializes the context class before the keys are created.
        AtomicInteger keyCounter = SerializationContext.KEY_COUNTER;
        SCALAR_TYPE = MarshalerContext.key();
        MESSAGE_TYPE = MarshalerContext.key();
    }

    @Override
    public final int getBinarySerializedSize() {
        return this.size;
    }

    @Override
    public final void writeTo(Serializer serializer) throws java.io.IOException {
        MarshalerContext context = this.writer;
        context.resetReadIndex();
        MarshalerContext.Key key = MESSAGE_TYPE;
        // Each map entry becomes one ENTRIES message encoded by MapEntrySerializer, using
        // MESSAGE_TYPE as the context key.
        serializer.serializeRepeatedMessageWithContext(MapFields.ENTRIES, this.attributes, MapEntrySerializer.INSTANCE, context, key);
    }
}
