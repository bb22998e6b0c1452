/*
 * Serializes a map of attributes as repeated map-entry messages through a shared
 * SerializationContext. The reported size is kept in a public field set from outside rather than
 * computed here. The context's indices are reset at the start of each write so the same instance
 * can be written more than once.
 */
package wire;

import app.wire.ContextKey;
import app.wire.ResettableMessage;
import app.wire.SerializationContext;
import app.wire.Serializer;

import mapproto.MapFields;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class BatchMessage
extends ResettableMessage {
    public static final ContextKey SCALAR_TYPE;
    public static final ContextKey MESSAGE_TYPE;
    public Map attributes;
    /**
     * Returned unchanged by getSize, so whoever fills attributes must also set this field to the
     * encoded length.
     */
    public int size;
    public final SerializationContext writer = new SerializationContext();

    static {
        // Reading the counter initializes the context class before the keys are created.
        AtomicInteger keyCounter = SerializationContext.KEY_COUNTER;
        SCALAR_TYPE = new ContextKey();
        MESSAGE_TYPE = new ContextKey();
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final void writeTo(Serializer serializer) {
        SerializationContext context = this.writer;
        // Resets both read positions so a repeated writeTo starts from the beginning of the
        // context.
        context.dataIndex = 0;
        context.sizeIndex = 0;
        ContextKey key = MESSAGE_TYPE;
        serializer.writeMap(MapFields.ENTRIES, this.attributes, MapEntrySerializer.INSTANCE, context, key);
    }
}
