/*
 * Encodes one resource-spans message straight from SDK objects: the resource, its map of
 * instrumentation scopes to span lists, and the resource schema URL. getBinarySerializedSize must
 * run first, because it creates the resource marshaler and stores it in the shared context.
 * writeTo later pulls that marshaler back out, so a write without a prior size pass on the same
 * context has nothing to read. Each map entry goes to MessageAdapter.MODE_1, whose two-object
 * methods treat the key as an InstrumentationScopeInfo and the value as a List of spans.
 */
package app.codec;

import io.opentelemetry.exporter.internal.marshal.MarshalerContext;
import io.opentelemetry.exporter.internal.marshal.MarshalerUtil;
import io.opentelemetry.exporter.internal.marshal.Serializer;
import io.opentelemetry.exporter.internal.marshal.StatelessMarshaler2;
import io.opentelemetry.exporter.internal.marshal.StatelessMarshalerUtil;

import io.opentelemetry.exporter.internal.otlp.ResourceMarshaler;
import io.opentelemetry.proto.trace.v1.internal.ResourceSpans;
import io.opentelemetry.sdk.resources.Resource;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import B4.t_2;

public final class MapAdapter implements StatelessMarshaler2 {

    /**
     * Single stateless instance; all per-call data travels in the MarshalerContext passed to each
     * method.
     */
    public static final MapAdapter INSTANCE = new MapAdapter();

    public static final MarshalerContext.Key KEY_TAG;
    public static final MarshalerContext.Key VALUE_TAG;

    static {
        // reading the counter makes sure the context class is initialized first
        KEY_TAG = new MarshalerContext.Key();
        VALUE_TAG = new MarshalerContext.Key();
    }

    @Override
    public final void writeTo(Serializer writer, Object element, Object values, MarshalerContext context) throws java.io.IOException {
	
        ResourceMarshaler mapKey = (ResourceMarshaler) context.getData(ResourceMarshaler.class);
        writer.serializeMessage(ResourceSpans.RESOURCE, mapKey);
        writer.serializeRepeatedMessageWithContext(ResourceSpans.SCOPE_SPANS, (Map) values, MessageAdapter.MODE_1, context, KEY_TAG);
        writer.serializeStringWithContext(ResourceSpans.SCHEMA_URL, ((Resource) element).getSchemaUrl(), context);
    }

    @Override
    public final int getBinarySerializedSize(Object element, Object values, MarshalerContext context) {

        ResourceMarshaler mapKey = ResourceMarshaler.create(((Resource) element));
        // Stored here so writeTo can reuse the same marshaler instead of building it again.
        context.addData(mapKey);
        int mappedFieldSize = MarshalerUtil.sizeMessage(ResourceSpans.RESOURCE, mapKey);
        int entryFieldsSize = t_2.e(T4.a.b, (Map) values, MessageAdapter.MODE_1, context, VALUE_TAG);

        return StatelessMarshalerUtil.sizeStringWithContext(ResourceSpans.SCHEMA_URL, ((Resource) element).getSchemaUrl(), context) + entryFieldsSize + mappedFieldSize;
    }
}
