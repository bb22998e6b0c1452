package wire;

import app.wire.ContextSizes;

import app.wire.FieldInfo;

import app.wire.ItemEncoder;

import app.wire.ListEncoder;

import app.wire.SerializationContext;

import app.wire.Serializer;

import app.wire.Sizes;

import common.ScopeInfo;

import logproto.LogRecordFields;

import logproto.ScopeLogsFields;

import logs.LogRecordData;

import messages.ScopeMessage;

import messages.ValueMarshaler;

import sdk.ExtendedLogRecord;

import tracecontext.TraceContext;

import tracing.TraceContextInfo;

import java.io.IOException;
import java.util.List;

/**
 * Encodes log records and scope groups of them. ITEM_CODEC encodes the single records inside a
 * scope's list.
 */
public final class MessageCodec
implements ItemEncoder,
ListEncoder {
    public static final MessageCodec INSTANCE = new MessageCodec();
    public static final MessageCodec ITEM_CODEC = new MessageCodec();

    /**
     * Writes one log record. Every field and condition here must match measure(), or the measured
     * size will not equal the bytes written.
     */
    @Override
    public void encode(Serializer serializer, Object value, SerializationContext context) throws IOException {
        LogRecordData record = (LogRecordData)value;
        serializer.writeFixed64(LogRecordFields.TIMESTAMP, record.getTimestamp());
        serializer.writeFixed64(LogRecordFields.OBSERVED_TIMESTAMP, record.getObservedTimestamp());
        serializer.writeEnum(LogRecordFields.SEVERITY, EventMessage.typeFromCode(record.getSeverity()));
        serializer.writeValue(LogRecordFields.SEVERITY_TEXT, record.getSeverityText(), context);
        if (record.getBody() != null) {
            serializer.writeMarshaledMessage(LogRecordFields.BODY, record.getBody(), ValueMarshaler.INSTANCE, context);
        }
        serializer.writeList(LogRecordFields.ATTRIBUTES, record.getAttributes(), context);
        // Attributes beyond those kept are reported as dropped. For example, 10 total and 8 kept
        // writes 2.
        int droppedCount = record.getTotalAttributeCount() - record.getAttributes().size();
        serializer.writeUInt32(LogRecordFields.DROPPED_ATTRIBUTES_COUNT, droppedCount);
        TraceContextInfo contextInfo = record.getTraceContext();
        FieldInfo flagsField = LogRecordFields.FLAGS;
        // The cast assumes that every trace context reaching this codec is a TraceContext.
        TraceContext traceContext = (TraceContext)contextInfo;
        serializer.writeFixed32(flagsField, traceContext.flags.value);
        String traceId = traceContext.traceId;
        // An all-zero trace id is left out. measure() skips it under the same condition.
        if (!traceId.equals("00000000000000000000000000000000")) {
            serializer.writeTraceIdWithContext(LogRecordFields.TRACE_ID, traceId, context);
        }
        String spanId = traceContext.spanId;
        if (!spanId.equals("0000000000000000")) {
            serializer.writeSpanIdWithContext(LogRecordFields.SPAN_ID, spanId, context);
        }
        // Only extended records carry an event name. Plain records omit the field.
        if (record instanceof ExtendedLogRecord) {
            serializer.writeValue(LogRecordFields.EVENT_NAME, ((ExtendedLogRecord)record).eventName, context);
        }
    }

    /**
     * Must count exactly what encode() writes for the same record and context.
     */
    @Override
    public int measure(Object value, SerializationContext context) {
        LogRecordData record = (LogRecordData)value;
        int size = Sizes.sizeOfFixed64(LogRecordFields.TIMESTAMP, record.getTimestamp());
        size = Sizes.sizeOfFixed64(LogRecordFields.OBSERVED_TIMESTAMP, record.getObservedTimestamp()) + size;
        size = Sizes.sizeOfEnum(LogRecordFields.SEVERITY, EventMessage.typeFromCode(record.getSeverity())) + size;
        size = ContextSizes.sizeOfValue(LogRecordFields.SEVERITY_TEXT, record.getSeverityText(), context) + size;
        if (record.getBody() != null) {
            size += ContextSizes.sizeOfMarshaledMessage(LogRecordFields.BODY, record.getBody(), ValueMarshaler.INSTANCE, context);
        }
        size = ContextSizes.sizeOfList(LogRecordFields.ATTRIBUTES, record.getAttributes(), context) + size;
        int droppedCount = record.getTotalAttributeCount() - record.getAttributes().size();
        size = Sizes.sizeOfUInt32(LogRecordFields.DROPPED_ATTRIBUTES_COUNT, droppedCount) + size;
        TraceContextInfo contextInfo = record.getTraceContext();
        FieldInfo flagsField = LogRecordFields.FLAGS;
        TraceContext traceContext = (TraceContext)contextInfo;
        size = Sizes.sizeOfFixed32(flagsField, traceContext.flags.value) + size;
        String traceId = traceContext.traceId;
        if (!traceId.equals("00000000000000000000000000000000")) {
            size += Sizes.sizeOfTraceId(LogRecordFields.TRACE_ID, traceId);
        }
        String spanId = traceContext.spanId;
        if (!spanId.equals("0000000000000000")) {
            size += Sizes.sizeOfSpanId(LogRecordFields.SPAN_ID, spanId);
        }
        if (record instanceof ExtendedLogRecord) {
            size += ContextSizes.sizeOfValue(LogRecordFields.EVENT_NAME, ((ExtendedLogRecord)record).eventName, context);
        }
        return size;
    }

    /**
     * Stores the built ScopeMessage in the context. encodeList() reads it back from there, so
     * measuring must run before encoding.
     */
    @Override
    public int measureList(Object value, Object items, SerializationContext context) {
        ScopeInfo scope = (ScopeInfo)value;
        List records = (List)items;
        ScopeMessage scopeMessage = ScopeMessage.from(scope);
        context.addData(scopeMessage);
        int size = Sizes.sizeOfMessage(ScopeLogsFields.SCOPE, scopeMessage);
        size = ContextSizes.sizeOfEncodedList(ScopeLogsFields.RECORDS, records, ITEM_CODEC, context) + size;
        return ContextSizes.sizeOfValue(ScopeLogsFields.SCHEMA_URL, scope.schemaUrl, context) + size;
    }

    @Override
    public void encodeList(Serializer serializer, Object value, Object items, SerializationContext context) throws IOException {
        ScopeInfo scope = (ScopeInfo)value;
        List records = (List)items;
        // Reads the message stored by measureList() rather than building it again from the scope.
        ScopeMessage scopeMessage = (ScopeMessage)context.getData(ScopeMessage.class);
        serializer.writeMessage(ScopeLogsFields.SCOPE, scopeMessage);
        serializer.writeEncodedList(ScopeLogsFields.RECORDS, records, ITEM_CODEC, context);
        serializer.writeValue(ScopeLogsFields.SCHEMA_URL, scope.schemaUrl, context);
    }
}
