/*
 * Encodes trace data straight from SDK objects in two passes, a size pass and a write pass, which
 * must agree field for field. The mode fixed at construction picks what the two-argument methods
 * expect: 1 an EventData, 2 a LinkData, 3 a SpanData, and any other value a StatusData. The
 * four-argument pair ignores the mode and encodes one scope with its list of spans. Spans recurse
 * into events through MODE_2, links through MODE_3 and status through MODE_5, while scopes recurse
 * into spans through MODE_4. The size pass stores encoded trace state and scope marshalers in the
 * MarshalerContext for the write pass to read back.
 */
package app.codec;

import io.opentelemetry.api.trace.StatusCode;
import io.opentelemetry.api.trace.TraceFlags;
import io.opentelemetry.api.trace.TraceState;
import io.opentelemetry.api.trace.propagation.internal.W3CTraceContextEncoding;
import io.opentelemetry.exporter.internal.marshal.MarshalerContext;
import io.opentelemetry.exporter.internal.marshal.MarshalerUtil;
import io.opentelemetry.exporter.internal.marshal.ProtoEnumInfo;
import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;
import io.opentelemetry.exporter.internal.marshal.Serializer;
import io.opentelemetry.exporter.internal.marshal.StatelessMarshaler;
import io.opentelemetry.exporter.internal.marshal.StatelessMarshaler2;
import io.opentelemetry.exporter.internal.marshal.StatelessMarshalerUtil;
import io.opentelemetry.exporter.internal.otlp.AttributeKeyValueStatelessMarshaler;
import io.opentelemetry.exporter.internal.otlp.InstrumentationScopeMarshaler;
import io.opentelemetry.proto.trace.v1.internal.ScopeSpans;
import io.opentelemetry.proto.trace.v1.internal.Span;
import io.opentelemetry.proto.trace.v1.internal.Status;
import io.opentelemetry.sdk.common.InstrumentationScopeInfo;
import io.opentelemetry.sdk.trace.data.EventData;
import io.opentelemetry.sdk.trace.data.LinkData;
import io.opentelemetry.sdk.trace.data.SpanData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import io.opentelemetry.sdk.trace.data.StatusData;
import B4.k;
import B4.t_2;

public final class MessageAdapter implements StatelessMarshaler2, StatelessMarshaler {
    /**
     * MapAdapter passes this instance for scope entries, which use the four-argument methods; in
     * the two-argument methods mode 0 takes the StatusData branch, the same as MODE_5.
     */
    public static final MessageAdapter MODE_1 = new MessageAdapter(0);
    public static final MessageAdapter MODE_2 = new MessageAdapter(1);
    public static final MessageAdapter MODE_3 = new MessageAdapter(2);
    public static final MessageAdapter MODE_4 = new MessageAdapter(3);
    public static final MessageAdapter MODE_5 = new MessageAdapter(4);
    /**
     * Selects the branch in the two-argument writeTo and getBinarySerializedSize; both passes must
     * see the same value or the size will not match the bytes written.
     */
    public final int mode;

    public MessageAdapter(int mode) {
        this.mode = mode;
    }


    /**
     * Write pass for a single event, link, span or status. For links and spans it relies on the
     * size pass having already run on the same context, since their trace-state bytes are read
     * back from it rather than encoded again.
     */
    @Override
    public void writeTo(Serializer writer, Object objectVar, MarshalerContext context) throws IOException {
        switch (this.mode) {

            case 1:
                EventData indicatorSpecBase = (EventData) objectVar;
                writer.serializeFixed64(Span.Event.TIME_UNIX_NANO, indicatorSpecBase.getEpochNanos());
                writer.serializeStringWithContext(Span.Event.NAME, indicatorSpecBase.getName(), context);
                writer.serializeRepeatedMessageWithContext(Span.Event.ATTRIBUTES, indicatorSpecBase.getAttributes(), AttributeKeyValueStatelessMarshaler.INSTANCE, context);
                // The dropped count is the recorded total minus the attributes kept; for example,
                // 5 recorded and 3 kept gives 2.
                int dropped = indicatorSpecBase.getTotalAttributeCount() - indicatorSpecBase.getAttributes().size();
                writer.serializeUInt32(Span.Event.DROPPED_ATTRIBUTES_COUNT, dropped);
                return;

            case 2:

                // A link's own span context supplies its ids, trace state and flags, and its
                // attributes go through the shared attribute marshaler.
                LinkData chunkValue = (LinkData) objectVar;

                ProtoFieldInfo traceFieldInfo = Span.Link.TRACE_ID;
                String traceId = chunkValue.getSpanContext().getTraceId();
                if (traceId != null) {
                    writer.serializeTraceId(traceFieldInfo, traceId, context);
                }
                ProtoFieldInfo spanFieldInfo = Span.Link.SPAN_ID;
                writer.serializeSpanId(spanFieldInfo, chunkValue.getSpanContext().getSpanId(), context);
                // Reads back the trace-state bytes the size pass encoded and added for this link,
                // so links and spans must be visited in the same order in both passes.
                writer.serializeString(Span.Link.TRACE_STATE, (byte[]) context.getData(byte[].class));
                ProtoFieldInfo tracedFieldInfo = Span.Link.ATTRIBUTES;
                io.opentelemetry.api.common.Attributes attrs = chunkValue.getAttributes();
                writer.serializeRepeatedMessageWithContext(tracedFieldInfo, attrs, AttributeKeyValueStatelessMarshaler.INSTANCE, context);
                int dropAttrs = chunkValue.getTotalAttributeCount() - attrs.size();
                writer.serializeUInt32(Span.Link.DROPPED_ATTRIBUTES_COUNT, dropAttrs);
                // Trace flags go out as a single byte widened to a fixed32 field.
                writer.serializeByteAsFixed32(Span.Link.FLAGS, chunkValue.getSpanContext().getTraceFlags().asByte());
                return;

            case 3:
                // Fields are written in this sequence: ids and trace state, parent id, name, kind,
                // times, attributes, events, links, status, flags. The size branch below must
                // follow the same sequence.
                SpanData extendedRecordValue = (SpanData) objectVar;
                ProtoFieldInfo tracedFieldInfo2 = Span.TRACE_ID;
                String traceId_2 = extendedRecordValue.getSpanContext().getTraceId();
                if (traceId_2 != null) {
                    writer.serializeTraceId(tracedFieldInfo2, traceId_2, context);
                }
                writer.serializeSpanId(Span.SPAN_ID, extendedRecordValue.getSpanContext().getSpanId(), context);
                byte[] bytes = (byte[]) context.getData(byte[].class);
                writer.serializeString(Span.TRACE_STATE, bytes);
                String spanId = null;
                // The parent span id is taken only from a valid parent context; a root span has
                // none, so the field is skipped.
                if (extendedRecordValue.getParentSpanContext().isValid()) {
                    spanId = extendedRecordValue.getParentSpanContext().getSpanId();
                }
                ProtoFieldInfo ebpfFiedlInfo = Span.PARENT_SPAN_ID;
                if (spanId != null) {
                    writer.serializeSpanId(ebpfFiedlInfo, spanId, context);
                }
                writer.serializeStringWithContext(Span.NAME, extendedRecordValue.getName(), context);
                // Span kind goes through RecordMessage.toAlgorithm, which maps the enum ordinal to
                // a proto enum value.
                writer.serializeEnum(Span.KIND, RecordMessage.toAlgorithm(extendedRecordValue.getKind()));
                writer.serializeFixed64(Span.START_TIME_UNIX_NANO, extendedRecordValue.getStartEpochNanos());
                writer.serializeFixed64(Span.END_TIME_UNIX_NANO, extendedRecordValue.getEndEpochNanos());
                writer.serializeRepeatedMessageWithContext(Span.ATTRIBUTES, extendedRecordValue.getAttributes(), AttributeKeyValueStatelessMarshaler.INSTANCE, context);
                int recordDroppedFields = extendedRecordValue.getTotalAttributeCount() - extendedRecordValue.getAttributes().size();
                writer.serializeUInt32(Span.DROPPED_ATTRIBUTES_COUNT, recordDroppedFields);
                writer.serializeRepeatedMessageWithContext(Span.EVENTS, extendedRecordValue.getEvents(), MODE_2, context);
                // Dropped events and links are counted the same way as dropped attributes: the
                // total recorded minus the size of the list written here.
                int recordDroppedChunks = extendedRecordValue.getTotalRecordedEvents() - extendedRecordValue.getEvents().size();
                writer.serializeUInt32(Span.DROPPED_EVENTS_COUNT, recordDroppedChunks);
                writer.serializeRepeatedMessageWithContext(Span.LINKS, extendedRecordValue.getLinks(), MODE_3, context);
                int recordDroppedEntries = extendedRecordValue.getTotalRecordedLinks() - extendedRecordValue.getLinks().size();
                writer.serializeUInt32(Span.DROPPED_LINKS_COUNT, recordDroppedEntries);
                writer.serializeMessageWithContext(Span.STATUS, extendedRecordValue.getStatus(), MODE_5, context);
                ProtoFieldInfo indicatorFieldInfo = Span.FLAGS;
                TraceFlags type2 = extendedRecordValue.getSpanContext().getTraceFlags();

                writer.serializeByteAsFixed32(indicatorFieldInfo, type2.asByte());
                return;

            default:
                StatusData entry = (StatusData) objectVar;
                // Only OK and ERROR have their own codes; any other status code, such as UNSET, is
                // encoded as STATUS_CODE_UNSET.
                ProtoEnumInfo enumValueInfo = entry.getStatusCode() == StatusCode.OK ? Status.StatusCode.STATUS_CODE_OK : entry.getStatusCode() == StatusCode.ERROR ? Status.StatusCode.STATUS_CODE_ERROR : Status.StatusCode.STATUS_CODE_UNSET;
                writer.serializeStringWithContext(Status.MESSAGE, entry.getDescription(), context);
                writer.serializeEnum(Status.CODE, enumValueInfo);
                return;
        }

    }

    /**
     * Size pass: adds up each field's encoded length in the same order writeTo emits them. For
     * links and spans it also encodes the trace state once and stores it in the context for
     * writeTo.
     */
    @Override
    public int getBinarySerializedSize(Object objectVar, MarshalerContext context) {
        switch (this.mode) {

            case 1:
                EventData indicatorSpecBase = (EventData) objectVar;
                int i = MarshalerUtil.sizeFixed64(Span.Event.TIME_UNIX_NANO, indicatorSpecBase.getEpochNanos());
                int i2 = t_2.f(T4.c_2.b, indicatorSpecBase.getName(), context) + i;
                int i3 = StatelessMarshalerUtil.sizeRepeatedMessageWithContext(Span.Event.ATTRIBUTES, indicatorSpecBase.getAttributes(), AttributeKeyValueStatelessMarshaler.INSTANCE, context) + i2;
                int dropped = indicatorSpecBase.getTotalAttributeCount() - indicatorSpecBase.getAttributes().size();
                return i3 + k.l(T4.c_2.d, dropped);

            case 2:

                LinkData objectVar2 = (LinkData) objectVar;

                TraceState map = objectVar2.getSpanContext().getTraceState();

                byte[] data;
                // An empty trace state maps to the shared empty array and skips encoding.
                // Otherwise the state is rendered as a W3C tracestate string and kept as UTF-8
                // bytes.
                if (map.isEmpty()) {
                    data = RecordMessage.EMPTY_BYTES;
                } else {
                    data = W3CTraceContextEncoding.encodeTraceState(map).getBytes(StandardCharsets.UTF_8);
                }
                // This is added even when the trace state is empty, because writeTo always reads a
                // byte array back for each link.
                context.addData(data);
                int i5 = MarshalerUtil.sizeTraceId(Span.Link.TRACE_ID, objectVar2.getSpanContext().getTraceId());
                ProtoFieldInfo bParam1 = Span.Link.SPAN_ID;
                int fieldSize = MarshalerUtil.sizeSpanId(bParam1, objectVar2.getSpanContext().getSpanId()) + i5;
                int i7 = fieldSize + k.c(T4.d_2.c, data);
                io.opentelemetry.api.common.Attributes attrs = objectVar2.getAttributes();
                int i8 = i7 + StatelessMarshalerUtil.sizeRepeatedMessageWithContext(Span.Link.ATTRIBUTES, attrs, AttributeKeyValueStatelessMarshaler.INSTANCE, context);
                int droppedAttrs = objectVar2.getTotalAttributeCount() - attrs.size();
                return MarshalerUtil.sizeByteAsFixed32(Span.Link.FLAGS, objectVar2.getSpanContext().getTraceFlags().asByte()) + MarshalerUtil.sizeUInt32(Span.Link.DROPPED_ATTRIBUTES_COUNT, droppedAttrs) + i8;

            case 3:
                SpanData extendedRecordValue = (SpanData) objectVar;
                int i9 = MarshalerUtil.sizeTraceId(Span.TRACE_ID, extendedRecordValue.getSpanContext().getTraceId());
                int i10 = MarshalerUtil.sizeSpanId(Span.SPAN_ID, extendedRecordValue.getSpanContext().getSpanId()) + i9;
                TraceState map_2 = extendedRecordValue.getSpanContext().getTraceState();
                byte[] data_2;

                if (map_2.isEmpty()) {
                    data_2 = RecordMessage.EMPTY_BYTES;
                } else {
                    data_2 = W3CTraceContextEncoding.encodeTraceState(map_2).getBytes(StandardCharsets.UTF_8);
                }
                // Stored for writeTo to read back as the span's TRACE_STATE. The span adds its
                // array here and each of its links adds one later while sizing LINKS, which
                // matches the order writeTo reads them in.
                context.addData(data_2);
                int i12 = i10 + k.c(T4.f_2.c, data_2);

                // A null parent id stands for an invalid parent context, matching the write branch
                // that omits the field.
                String str = extendedRecordValue.getParentSpanContext().isValid() ? extendedRecordValue.getParentSpanContext().getSpanId() : null;
                int i14 = i12 + k.j(T4.f_2.d, str);
                int i15 = i14 + t_2.f(T4.f_2.f, extendedRecordValue.getName(), context);
                int countAlg = MarshalerUtil.sizeEnum(Span.KIND, RecordMessage.toAlgorithm(extendedRecordValue.getKind()));
                int i16 = i15 + countAlg;
                int createdLambda = MarshalerUtil.sizeFixed64(Span.START_TIME_UNIX_NANO, extendedRecordValue.getStartEpochNanos());
                int i17 = i16 + createdLambda;
                int expiresLamda = MarshalerUtil.sizeFixed64(Span.END_TIME_UNIX_NANO, extendedRecordValue.getEndEpochNanos());
                int i18 = i17 + expiresLamda;
                int i19 = i18 + StatelessMarshalerUtil.sizeRepeatedMessageWithContext(Span.ATTRIBUTES, extendedRecordValue.getAttributes(), AttributeKeyValueStatelessMarshaler.INSTANCE, context);
                int i20 = extendedRecordValue.getTotalAttributeCount() - extendedRecordValue.getAttributes().size();
                int i21 = i19 + k.l(T4.f_2.k, i20);
                int i22 = i21 + StatelessMarshalerUtil.sizeRepeatedMessageWithContext(Span.EVENTS, extendedRecordValue.getEvents(), MODE_2, context);

                int i23 = extendedRecordValue.getTotalRecordedEvents() - extendedRecordValue.getEvents().size();
                int i24 = i22 + k.l(T4.f_2.m, i23);
                int i25 = i24 + StatelessMarshalerUtil.sizeRepeatedMessageWithContext(Span.LINKS, extendedRecordValue.getLinks(), MODE_3, context);
                int i26 = extendedRecordValue.getTotalRecordedLinks() - extendedRecordValue.getLinks().size();
                int i27 = i25 + k.l(T4.f_2.o, i26);
                int i28 = i27 + StatelessMarshalerUtil.sizeMessageWithContext(Span.STATUS, extendedRecordValue.getStatus(), MODE_5, context);
                ProtoFieldInfo e2ParamD0 = Span.FLAGS;
                TraceFlags containterD7 = extendedRecordValue.getSpanContext().getTraceFlags();

                // The result is the sum of every field from trace id through flags, including
                // nested events, links and status sized with the same adapters writeTo uses.
                return i28 + MarshalerUtil.sizeByteAsFixed32(e2ParamD0, containterD7.asByte());

            default:
                StatusData entry = (StatusData) objectVar;
                // This is the same three-way mapping as in writeTo, so the size matches the enum
                // actually written.
                ProtoEnumInfo algorithm = entry.getStatusCode() == StatusCode.OK ? Status.StatusCode.STATUS_CODE_OK : entry.getStatusCode() == StatusCode.ERROR ? Status.StatusCode.STATUS_CODE_ERROR : Status.StatusCode.STATUS_CODE_UNSET;
                int fieldSize2 = StatelessMarshalerUtil.sizeStringWithContext(Status.MESSAGE, entry.getDescription(), context);
                return fieldSize2 + k.d(T4.h_2.b, algorithm);
        }
    }

    @Override
    public int getBinarySerializedSize(Object objectVar, Object objectVar2, MarshalerContext context) {
        // Four-argument size pass for one scope: the scope marshaler is built once here and saved
        // for writeTo, then the span list is sized with MODE_4 (mode 3, the SpanData branch).
        InstrumentationScopeMarshaler listKey = InstrumentationScopeMarshaler.create((InstrumentationScopeInfo) objectVar);
        context.addData(listKey);
        int i = MarshalerUtil.sizeMessage(ScopeSpans.SCOPE, listKey);
        int i2 = t_2.d(T4.b_2.b, (List) objectVar2, MODE_4, context);
        return StatelessMarshalerUtil.sizeStringWithContext(ScopeSpans.SCHEMA_URL, ((InstrumentationScopeInfo) objectVar).getSchemaUrl(), context) + i2 + i;
    }

    @Override
    public void writeTo(Serializer writer, Object element, Object values, MarshalerContext context) throws IOException {
        // Takes back the scope marshaler created in getBinarySerializedSize; a write without that
        // earlier call on the same context has no marshaler to use.
        InstrumentationScopeMarshaler listKey = (InstrumentationScopeMarshaler) context.getData(InstrumentationScopeMarshaler.class);
        writer.serializeMessage(ScopeSpans.SCOPE, listKey);
        // Each span reads its own trace-state bytes from the context here, so the spans must come
        // in the same order as when they were sized.
        writer.serializeRepeatedMessageWithContext(ScopeSpans.SPANS, (List) values, MODE_4, context);
        writer.serializeStringWithContext(ScopeSpans.SCHEMA_URL, ((InstrumentationScopeInfo) element).getSchemaUrl(), context);
    }

}
