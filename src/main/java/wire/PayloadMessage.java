/*
 * Marshals one instrumentation scope, its schema URL bytes and a list of entry marshalers as an
 * OTLP message. When kind is 1 the message is ScopeSpans, and when kind is 0 it is ScopeLogs. The
 * encoded size is computed once in the constructor and handed to MarshalerWithSize. writeTo later
 * emits the same three fields for that kind.
 */
package wire;

import io.opentelemetry.exporter.internal.marshal.Serializer;

import io.opentelemetry.exporter.internal.marshal.MarshalerWithSize;

import io.opentelemetry.exporter.internal.marshal.MarshalerUtil;

import io.opentelemetry.proto.trace.v1.internal.ScopeSpans;

import io.opentelemetry.proto.logs.v1.internal.ScopeLogs;

import io.opentelemetry.exporter.internal.otlp.InstrumentationScopeMarshaler;

import java.util.List;

public final class PayloadMessage
extends MarshalerWithSize {
    public final InstrumentationScopeMarshaler key;
    public final byte[] payload;
    public final List entries;
    public final int kind;

    /**
     * Adds up the tagged sizes of the scope message, the schema URL bytes and the repeated
     * entries. Kind 1 uses the span field numbers and other kinds use the log field numbers. The
     * order of the additions does not affect the total.
     */
    private static int sizeOf(InstrumentationScopeMarshaler key, byte[] payload, List entries, int kind) {
        switch (kind) {
            case 1: {
                int size = MarshalerUtil.sizeMessage(ScopeSpans.SCOPE, key);
                size += MarshalerUtil.sizeBytes(ScopeSpans.SCHEMA_URL, payload);
                return size + MarshalerUtil.sizeRepeatedMessage(ScopeSpans.SPANS, entries);
            }
            default: {
                int size = MarshalerUtil.sizeMessage(ScopeLogs.SCOPE, key);
                size += MarshalerUtil.sizeBytes(ScopeLogs.SCHEMA_URL, payload);
                return size + MarshalerUtil.sizeRepeatedMessage(ScopeLogs.LOG_RECORDS, entries);
            }
        }
    }

    public PayloadMessage(InstrumentationScopeMarshaler key, byte[] payload, List entries, int kind) {
        // The helper is static and takes the raw arguments because the super call must run before
        // any field of this instance is assigned.
        super(PayloadMessage.sizeOf(key, payload, entries, kind));
        this.kind = kind;
        this.key = key;
        this.payload = payload;
        this.entries = entries;
    }

    @Override
    public final void writeTo(Serializer serializer) throws java.io.IOException {
        switch (this.kind) {
            case 0: {
                // Protobuf fields are identified by tag, so writing the records before the schema
                // URL does not change the encoded size computed in sizeOf.
                serializer.serializeMessage(ScopeLogs.SCOPE, this.key);
                serializer.serializeRepeatedMessage(ScopeLogs.LOG_RECORDS, this.entries);
                serializer.serializeString(ScopeLogs.SCHEMA_URL, this.payload);
                break;
            }
            default: {
                serializer.serializeMessage(ScopeSpans.SCOPE, this.key);
                serializer.serializeRepeatedMessage(ScopeSpans.SPANS, this.entries);
                serializer.serializeString(ScopeSpans.SCHEMA_URL, this.payload);
            }
        }
    }
}
