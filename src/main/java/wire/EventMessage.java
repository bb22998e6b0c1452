/*
 * Encodes one log record in the OTLP wire format from values prepared in advance. The encoded size
 * is computed once in the constructor, and writeTo later emits the same fields. computeSize and
 * writeTo cover the same fields: timestamps, severity, the optional body, attributes, the dropped
 * count, flags, trace and span ids, and the event name. A field added to one of them must be added
 * to the other. typeFromCode maps an API Severity to its protocol severity number and is also used
 * by MessageCodec.
 */
package wire;

import io.opentelemetry.exporter.internal.marshal.ProtoEnumInfo;

import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;

import io.opentelemetry.exporter.internal.marshal.Serializer;

import io.opentelemetry.exporter.internal.marshal.MarshalerWithSize;

import io.opentelemetry.exporter.internal.marshal.MarshalerUtil;

import io.opentelemetry.proto.logs.v1.internal.LogRecord;

import io.opentelemetry.proto.logs.v1.internal.SeverityNumber;

import io.opentelemetry.exporter.internal.otlp.KeyValueMarshaler;

import io.opentelemetry.api.trace.TraceFlags;

import io.opentelemetry.api.logs.Severity;

public final class EventMessage
extends MarshalerWithSize {
    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Written as TIME_UNIX_NANO.
     */
    public final long startTime;
    /**
     * Written as OBSERVED_TIME_UNIX_NANO.
     */
    public final long endTime;
    /**
     * Holds the hex trace id written as TRACE_ID; null leaves that field out.
     */
    public final String name;
    /**
     * Holds the hex span id written as SPAN_ID; null leaves that field out.
     */
    public final String description;
    /**
     * Trace flags, written as FLAGS after masking to an unsigned byte.
     */
    public final TraceFlags statusCode;
    public final ProtoEnumInfo type;
    /**
     * Already-encoded severity text bytes, written as SEVERITY_TEXT.
     */
    public final byte[] payload;
    /**
     * Encoded body message; null means the record has no BODY field.
     */
    public final MarshalerWithSize nested;
    /**
     * Attribute key/value messages, written as repeated ATTRIBUTES.
     */
    public final KeyValueMarshaler[] events;
    /**
     * Written as DROPPED_ATTRIBUTES_COUNT.
     */
    public final int count;
    /**
     * Already-encoded event name bytes, written as EVENT_NAME.
     */
    public final byte[] tag;

    public EventMessage(long startTime, long endTime, ProtoEnumInfo type, byte[] payload, MarshalerWithSize nested, KeyValueMarshaler[] events, int count, TraceFlags statusCode, String name, String description, byte[] tag) {
        // The size is computed from the arguments before any field is set, because the superclass
        // constructor takes it; the fields then receive exactly the values that were measured.
        super(EventMessage.computeSize(startTime, endTime, type, payload, nested, events, count, statusCode, name, description, tag));
        this.startTime = startTime;
        this.endTime = endTime;
        this.statusCode = statusCode;
        this.name = name;
        this.description = description;
        this.type = type;
        this.payload = payload;
        this.nested = nested;
        this.events = events;
        this.count = count;
        this.tag = tag;
    }

    private static int computeSize(long startTime, long endTime, ProtoEnumInfo type, byte[] payload, MarshalerWithSize nested, KeyValueMarshaler[] events, int count, TraceFlags statusCode, String name, String description, byte[] tag) {
        // Sums the tag-plus-value size of each field that writeTo emits; the body is counted only
        // when nested is non-null, matching the check in writeTo.
        int size = MarshalerUtil.sizeFixed64(LogRecord.TIME_UNIX_NANO, startTime);
        size += MarshalerUtil.sizeFixed64(LogRecord.OBSERVED_TIME_UNIX_NANO, endTime);
        size += MarshalerUtil.sizeEnum(LogRecord.SEVERITY_NUMBER, type);
        size += MarshalerUtil.sizeBytes(LogRecord.SEVERITY_TEXT, payload);
        if (nested != null) {
            size += MarshalerUtil.sizeMessage(LogRecord.BODY, nested);
        }
        size += MarshalerUtil.sizeRepeatedMessage(LogRecord.ATTRIBUTES, events);
        size += MarshalerUtil.sizeUInt32(LogRecord.DROPPED_ATTRIBUTES_COUNT, count);
        // Masking with 0xFF turns the signed byte into 0..255, so a flags byte of -1 is sized as
        // 255; writeTo applies the same mask.
        size += MarshalerUtil.sizeFixed32(LogRecord.FLAGS, statusCode.asByte() & 0xFF);
        size += MarshalerUtil.sizeTraceId(LogRecord.TRACE_ID, name);
        size += MarshalerUtil.sizeSpanId(LogRecord.SPAN_ID, description);
        return size + MarshalerUtil.sizeBytes(LogRecord.EVENT_NAME, tag);
    }

    public static ProtoEnumInfo typeFromCode(Severity code) {
        // Maps by the ordinal position of the Severity constant, so ordinal 9 yields
        // SEVERITY_NUMBER_INFO and ordinal 24 yields SEVERITY_NUMBER_FATAL4. The table therefore
        // depends on Severity's declaration order.
        switch (code.ordinal()) {
            case 0: {
                return SeverityNumber.SEVERITY_NUMBER_UNSPECIFIED;
            }
            case 1: {
                return SeverityNumber.SEVERITY_NUMBER_TRACE;
            }
            case 2: {
                return SeverityNumber.SEVERITY_NUMBER_TRACE2;
            }
            case 3: {
                return SeverityNumber.SEVERITY_NUMBER_TRACE3;
            }
            case 4: {
                return SeverityNumber.SEVERITY_NUMBER_TRACE4;
            }
            case 5: {
                return SeverityNumber.SEVERITY_NUMBER_DEBUG;
            }
            case 6: {
                return SeverityNumber.SEVERITY_NUMBER_DEBUG2;
            }
            case 7: {
                return SeverityNumber.SEVERITY_NUMBER_DEBUG3;
            }
            case 8: {
                return SeverityNumber.SEVERITY_NUMBER_DEBUG4;
            }
            case 9: {
                return SeverityNumber.SEVERITY_NUMBER_INFO;
            }
            case 10: {
                return SeverityNumber.SEVERITY_NUMBER_INFO2;
            }
            case 11: {
                return SeverityNumber.SEVERITY_NUMBER_INFO3;
            }
            case 12: {
                return SeverityNumber.SEVERITY_NUMBER_INFO4;
            }
            case 13: {
                return SeverityNumber.SEVERITY_NUMBER_WARN;
            }
            case 14: {
                return SeverityNumber.SEVERITY_NUMBER_WARN2;
            }
            case 15: {
                return SeverityNumber.SEVERITY_NUMBER_WARN3;
            }
            case 16: {
                return SeverityNumber.SEVERITY_NUMBER_WARN4;
            }
            case 17: {
                return SeverityNumber.SEVERITY_NUMBER_ERROR;
            }
            case 18: {
                return SeverityNumber.SEVERITY_NUMBER_ERROR2;
            }
            case 19: {
                return SeverityNumber.SEVERITY_NUMBER_ERROR3;
            }
            case 20: {
                return SeverityNumber.SEVERITY_NUMBER_ERROR4;
            }
            case 21: {
                return SeverityNumber.SEVERITY_NUMBER_FATAL;
            }
            case 22: {
                return SeverityNumber.SEVERITY_NUMBER_FATAL2;
            }
            case 23: {
                return SeverityNumber.SEVERITY_NUMBER_FATAL3;
            }
            case 24: {
                return SeverityNumber.SEVERITY_NUMBER_FATAL4;
            }
        }
        // Reached for any ordinal outside 0..24.
        return SeverityNumber.SEVERITY_NUMBER_UNSPECIFIED;
    }

    @Override
    public final void writeTo(Serializer serializer) throws java.io.IOException {
        // Emits the fields in the order computeSize sums them, so the bytes written match the size
        // given to the superclass.
        serializer.serializeFixed64(LogRecord.TIME_UNIX_NANO, this.startTime);
        serializer.serializeFixed64(LogRecord.OBSERVED_TIME_UNIX_NANO, this.endTime);
        serializer.serializeEnum(LogRecord.SEVERITY_NUMBER, this.type);
        // Severity text and event name are stored as bytes already, so serializeString writes them
        // without re-encoding.
        serializer.serializeString(LogRecord.SEVERITY_TEXT, this.payload);
        MarshalerWithSize nested = this.nested;
        if (nested != null) {
            serializer.serializeMessage(LogRecord.BODY, nested);
        }
        serializer.serializeRepeatedMessage(LogRecord.ATTRIBUTES, this.events);
        serializer.serializeUInt32(LogRecord.DROPPED_ATTRIBUTES_COUNT, this.count);
        serializer.serializeFixed32(LogRecord.FLAGS, this.statusCode.asByte() & 0xFF);
        ProtoFieldInfo field = LogRecord.TRACE_ID;
        String value = this.name;
        // Trace and span ids are written only when non-null; a null id leaves its field out of the
        // record.
        if (value != null) {
            serializer.serializeTraceId(field, value);
        }
        field = LogRecord.SPAN_ID;
        value = this.description;
        if (value != null) {
            serializer.serializeSpanId(field, value);
        }
        serializer.serializeString(LogRecord.EVENT_NAME, this.tag);
    }
}
