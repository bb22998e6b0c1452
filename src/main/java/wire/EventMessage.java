package wire;

import app.wire.EnumValueInfo;

import app.wire.FieldInfo;

import app.wire.Serializer;

import app.wire.SizedMessage;

import app.wire.Sizes;

import logproto.LogRecordFields;

import logproto.SeverityNumbers;

import messages.ChildMessage;

import tracing.TraceFlags;

import util.EnumOrdinals;

/**
 * A log record whose fields are all prepared ahead of time, with its encoded size fixed at
 * construction.
 */
public final class EventMessage
extends SizedMessage {
    /**
     * A shared zero-length array, so callers do not each allocate their own.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
    public final long startTime;
    public final long endTime;
    public final String name;
    public final String description;
    public final TraceFlags statusCode;
    public final EnumValueInfo type;
    public final byte[] payload;
    public final SizedMessage nested;
    public final ChildMessage[] events;
    public final int count;
    public final byte[] tag;

    /**
     * The size is computed before the fields are assigned, so it depends only on the arguments.
     */
    public EventMessage(long startTime, long endTime, EnumValueInfo type, byte[] payload, SizedMessage nested, ChildMessage[] events, int count, TraceFlags statusCode, String name, String description, byte[] tag) {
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

    /**
     * Adds up each field's encoded size, in the same field set that writeTo() writes.
     */
    private static int computeSize(long startTime, long endTime, EnumValueInfo type, byte[] payload, SizedMessage nested, ChildMessage[] events, int count, TraceFlags statusCode, String name, String description, byte[] tag) {
        int size = Sizes.sizeOfFixed64(LogRecordFields.TIMESTAMP, startTime);
        size += Sizes.sizeOfFixed64(LogRecordFields.OBSERVED_TIMESTAMP, endTime);
        size += Sizes.sizeOfEnum(LogRecordFields.SEVERITY, type);
        size += Sizes.sizeOfBytes(LogRecordFields.SEVERITY_TEXT, payload);
        // The body counts only when present, matching the null check in writeTo().
        if (nested != null) {
            size += Sizes.sizeOfMessage(LogRecordFields.BODY, nested);
        }
        size += Sizes.sizeOfMessageArray(LogRecordFields.ATTRIBUTES, events);
        size += Sizes.sizeOfUInt32(LogRecordFields.DROPPED_ATTRIBUTES_COUNT, count);
        // Only the low 8 bits of the flags are kept, so a value of -1 counts as 255. writeTo()
        // applies the same mask.
        size += Sizes.sizeOfFixed32(LogRecordFields.FLAGS, statusCode.value & 0xFF);
        size += Sizes.sizeOfTraceId(LogRecordFields.TRACE_ID, name);
        size += Sizes.sizeOfSpanId(LogRecordFields.SPAN_ID, description);
        return size + Sizes.sizeOfBytes(LogRecordFields.EVENT_NAME, tag);
    }

    /**
     * Maps a severity code by its ordinal. Ordinals 0 to 24 map to the matching constant. Any
     * other ordinal falls back to SEVERITY_0.
     */
    public static EnumValueInfo typeFromCode(int code) {
        switch (EnumOrdinals.ordinal(code)) {
            case 0: {
                return SeverityNumbers.SEVERITY_0;
            }
            case 1: {
                return SeverityNumbers.SEVERITY_1;
            }
            case 2: {
                return SeverityNumbers.SEVERITY_2;
            }
            case 3: {
                return SeverityNumbers.SEVERITY_3;
            }
            case 4: {
                return SeverityNumbers.SEVERITY_4;
            }
            case 5: {
                return SeverityNumbers.SEVERITY_5;
            }
            case 6: {
                return SeverityNumbers.SEVERITY_6;
            }
            case 7: {
                return SeverityNumbers.SEVERITY_7;
            }
            case 8: {
                return SeverityNumbers.SEVERITY_8;
            }
            case 9: {
                return SeverityNumbers.SEVERITY_9;
            }
            case 10: {
                return SeverityNumbers.SEVERITY_10;
            }
            case 11: {
                return SeverityNumbers.SEVERITY_11;
            }
            case 12: {
                return SeverityNumbers.SEVERITY_12;
            }
            case 13: {
                return SeverityNumbers.SEVERITY_13;
            }
            case 14: {
                return SeverityNumbers.SEVERITY_14;
            }
            case 15: {
                return SeverityNumbers.SEVERITY_15;
            }
            case 16: {
                return SeverityNumbers.SEVERITY_16;
            }
            case 17: {
                return SeverityNumbers.SEVERITY_17;
            }
            case 18: {
                return SeverityNumbers.SEVERITY_18;
            }
            case 19: {
                return SeverityNumbers.SEVERITY_19;
            }
            case 20: {
                return SeverityNumbers.SEVERITY_20;
            }
            case 21: {
                return SeverityNumbers.SEVERITY_21;
            }
            case 22: {
                return SeverityNumbers.SEVERITY_22;
            }
            case 23: {
                return SeverityNumbers.SEVERITY_23;
            }
            case 24: {
                return SeverityNumbers.SEVERITY_24;
            }
        }
        return SeverityNumbers.SEVERITY_0;
    }

    @Override
    public final void writeTo(Serializer serializer) {
        serializer.writeFixed64(LogRecordFields.TIMESTAMP, this.startTime);
        serializer.writeFixed64(LogRecordFields.OBSERVED_TIMESTAMP, this.endTime);
        serializer.writeEnum(LogRecordFields.SEVERITY, this.type);
        serializer.writeBytes(LogRecordFields.SEVERITY_TEXT, this.payload);
        SizedMessage nested = this.nested;
        if (nested != null) {
            serializer.writeMessage(LogRecordFields.BODY, nested);
        }
        serializer.writeMessageArray(LogRecordFields.ATTRIBUTES, this.events);
        serializer.writeUInt32(LogRecordFields.DROPPED_ATTRIBUTES_COUNT, this.count);
        // Writes the same masked flag value that computeSize() counted.
        serializer.writeFixed32(LogRecordFields.FLAGS, this.statusCode.value & 0xFF);
        FieldInfo field = LogRecordFields.TRACE_ID;
        String value = this.name;
        // Trace and span ids are written only when they are non-null.
        if (value != null) {
            serializer.writeTraceId(field, value);
        }
        field = LogRecordFields.SPAN_ID;
        value = this.description;
        if (value != null) {
            serializer.writeSpanId(field, value);
        }
        serializer.writeBytes(LogRecordFields.EVENT_NAME, this.tag);
    }
}
