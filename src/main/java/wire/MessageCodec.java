/*
 * Encodes OTLP log data straight from SDK objects, with no prebuilt message objects in between.
 * The two-argument methods size and write one LogRecordData. The three-argument methods size and
 * write a ScopeLogs block for one scope, passing each record to ITEM_CODEC, which runs the
 * single-record methods. The sizing pass must run before the write pass on the same
 * MarshalerContext, because scope sizing stores the scope marshaler that the scope writer later
 * fetches. Each size method visits the same fields under the same conditions as its write method.
 */
package wire;

import io.opentelemetry.exporter.internal.marshal.StatelessMarshalerUtil;

import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;

import io.opentelemetry.exporter.internal.marshal.StatelessMarshaler;

import io.opentelemetry.exporter.internal.marshal.StatelessMarshaler2;

import io.opentelemetry.exporter.internal.marshal.MarshalerContext;

import io.opentelemetry.exporter.internal.marshal.Serializer;

import io.opentelemetry.exporter.internal.marshal.MarshalerUtil;

import io.opentelemetry.sdk.common.InstrumentationScopeInfo;

import io.opentelemetry.proto.logs.v1.internal.LogRecord;

import io.opentelemetry.proto.logs.v1.internal.ScopeLogs;

import io.opentelemetry.sdk.logs.data.LogRecordData;

import io.opentelemetry.exporter.internal.otlp.InstrumentationScopeMarshaler;

import io.opentelemetry.exporter.internal.otlp.AnyValueStatelessMarshaler;

import io.opentelemetry.exporter.internal.otlp.AttributeKeyValueStatelessMarshaler;

import io.opentelemetry.sdk.logs.data.internal.ExtendedLogRecordData;

import io.opentelemetry.api.trace.SpanContext;

import java.io.IOException;
import java.util.List;

public final class MessageCodec
implements StatelessMarshaler,
StatelessMarshaler2 {
    public static final MessageCodec INSTANCE = new MessageCodec();
    /**
     * Passed as the per-record marshaler for LOG_RECORDS; the class has no instance state, so it
     * behaves the same as INSTANCE.
     */
    public static final MessageCodec ITEM_CODEC = new MessageCodec();

    @Override
    public void writeTo(Serializer serializer, Object value, MarshalerContext context) throws IOException {
        // Writes one record; its field order and skip conditions mirror the single-record
        // getBinarySerializedSize below.
        LogRecordData record = (LogRecordData)value;
        serializer.serializeFixed64(LogRecord.TIME_UNIX_NANO, record.getTimestampEpochNanos());
        serializer.serializeFixed64(LogRecord.OBSERVED_TIME_UNIX_NANO, record.getObservedTimestampEpochNanos());
        serializer.serializeEnum(LogRecord.SEVERITY_NUMBER, EventMessage.typeFromCode(record.getSeverity()));
        serializer.serializeStringWithContext(LogRecord.SEVERITY_TEXT, record.getSeverityText(), context);
        // A record with no body value gets no BODY field at all.
        if (record.getBodyValue() != null) {
            serializer.serializeMessageWithContext(LogRecord.BODY, record.getBodyValue(), AnyValueStatelessMarshaler.INSTANCE, context);
        }
        serializer.serializeRepeatedMessageWithContext(LogRecord.ATTRIBUTES, record.getAttributes(), AttributeKeyValueStatelessMarshaler.INSTANCE, context);
        // Dropped count is the total attribute count minus the attributes kept, e.g. 12 recorded
        // with 10 retained gives 2.
        int droppedCount = record.getTotalAttributeCount() - record.getAttributes().size();
        serializer.serializeUInt32(LogRecord.DROPPED_ATTRIBUTES_COUNT, droppedCount);
        SpanContext contextInfo = record.getSpanContext();
        ProtoFieldInfo flagsField = LogRecord.FLAGS;
        SpanContext traceContext = (SpanContext)contextInfo;
        serializer.serializeFixed32(flagsField, traceContext.getTraceFlags().asByte());
        String traceId = traceContext.getTraceId();
        // A trace id equal to the all-zero constant leaves the field out; the span id check below
        // works the same way, and the sizing method applies the same tests.
        if (!traceId.equals("00000000000000000000000000000000")) {
            serializer.serializeTraceId(LogRecord.TRACE_ID, traceId, context);
        }
        String spanId = traceContext.getSpanId();
        if (!spanId.equals("0000000000000000")) {
            serializer.serializeSpanId(LogRecord.SPAN_ID, spanId, context);
        }
        // Only ExtendedLogRecordData carries an event name; for a plain LogRecordData the
        // EVENT_NAME field is omitted.
        if (record instanceof ExtendedLogRecordData) {
            serializer.serializeStringWithContext(LogRecord.EVENT_NAME, ((ExtendedLogRecordData)record).getEventName(), context);
        }
    }

    @Override
    public int getBinarySerializedSize(Object value, MarshalerContext context) {
        // Adds up the fields that writeTo emits, under the same conditions. A field sized here but
        // not written, or written but not sized, would make the declared length disagree with the
        // bytes produced.
        LogRecordData record = (LogRecordData)value;
        int size = MarshalerUtil.sizeFixed64(LogRecord.TIME_UNIX_NANO, record.getTimestampEpochNanos());
        size = MarshalerUtil.sizeFixed64(LogRecord.OBSERVED_TIME_UNIX_NANO, record.getObservedTimestampEpochNanos()) + size;
        size = MarshalerUtil.sizeEnum(LogRecord.SEVERITY_NUMBER, EventMessage.typeFromCode(record.getSeverity())) + size;
        size = StatelessMarshalerUtil.sizeStringWithContext(LogRecord.SEVERITY_TEXT, record.getSeverityText(), context) + size;
        if (record.getBodyValue() != null) {
            size += StatelessMarshalerUtil.sizeMessageWithContext(LogRecord.BODY, record.getBodyValue(), AnyValueStatelessMarshaler.INSTANCE, context);
        }
        size = StatelessMarshalerUtil.sizeRepeatedMessageWithContext(LogRecord.ATTRIBUTES, record.getAttributes(), AttributeKeyValueStatelessMarshaler.INSTANCE, context) + size;
        int droppedCount = record.getTotalAttributeCount() - record.getAttributes().size();
        size = MarshalerUtil.sizeUInt32(LogRecord.DROPPED_ATTRIBUTES_COUNT, droppedCount) + size;
        SpanContext contextInfo = record.getSpanContext();
        ProtoFieldInfo flagsField = LogRecord.FLAGS;
        SpanContext traceContext = (SpanContext)contextInfo;
        size = MarshalerUtil.sizeFixed32(flagsField, traceContext.getTraceFlags().asByte()) + size;
        String traceId = traceContext.getTraceId();
        if (!traceId.equals("00000000000000000000000000000000")) {
            size += MarshalerUtil.sizeTraceId(LogRecord.TRACE_ID, traceId);
        }
        String spanId = traceContext.getSpanId();
        if (!spanId.equals("0000000000000000")) {
            size += MarshalerUtil.sizeSpanId(LogRecord.SPAN_ID, spanId);
        }
        if (record instanceof ExtendedLogRecordData) {
            size += StatelessMarshalerUtil.sizeStringWithContext(LogRecord.EVENT_NAME, ((ExtendedLogRecordData)record).getEventName(), context);
        }
        return size;
    }

    @Override
    public int getBinarySerializedSize(Object value, Object items, MarshalerContext context) {
        // Sizes one ScopeLogs block as the scope message, plus every record in the list through
        // ITEM_CODEC, plus the schema URL.
        InstrumentationScopeInfo scope = (InstrumentationScopeInfo)value;
        List records = (List)items;
        InstrumentationScopeMarshaler scopeMessage = InstrumentationScopeMarshaler.create(scope);
        // The marshaler is stored in the context so the scope writeTo can fetch this same
        // instance; this sizing call must happen before that write.
        context.addData(scopeMessage);
        int size = MarshalerUtil.sizeMessage(ScopeLogs.SCOPE, scopeMessage);
        size = StatelessMarshalerUtil.sizeRepeatedMessageWithContext(ScopeLogs.LOG_RECORDS, records, ITEM_CODEC, context) + size;
        return StatelessMarshalerUtil.sizeStringWithContext(ScopeLogs.SCHEMA_URL, scope.getSchemaUrl(), context) + size;
    }

    @Override
    public void writeTo(Serializer serializer, Object value, Object items, MarshalerContext context) throws IOException {
        InstrumentationScopeInfo scope = (InstrumentationScopeInfo)value;
        List records = (List)items;
        // Depends on the sizing pass above having stored the scope marshaler in this context.
        InstrumentationScopeMarshaler scopeMessage = (InstrumentationScopeMarshaler)context.getData(InstrumentationScopeMarshaler.class);
        serializer.serializeMessage(ScopeLogs.SCOPE, scopeMessage);
        // Records are written in list order through ITEM_CODEC, which calls the single-record
        // writeTo for each one.
        serializer.serializeRepeatedMessageWithContext(ScopeLogs.LOG_RECORDS, records, ITEM_CODEC, context);
        serializer.serializeStringWithContext(ScopeLogs.SCHEMA_URL, scope.getSchemaUrl(), context);
    }
}
