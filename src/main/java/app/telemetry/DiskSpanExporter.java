/*
 * Plugs the store in as an OpenTelemetry SpanExporter, with sending, flush and shutdown from
 * DiskExporter. export reports failure when marshaling or the store write fails, and success
 * otherwise.
 */
package app.telemetry;

import io.opentelemetry.exporter.internal.otlp.traces.TraceRequestMarshaler;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.trace.data.SpanData;
import io.opentelemetry.sdk.trace.export.SpanExporter;

import java.util.Collection;

/** Writes each batch of spans to the store as one OTLP export request. */
public final class DiskSpanExporter extends DiskExporter implements SpanExporter {
    public DiskSpanExporter(RecordStore store, OtlpHttpSender client) {
        super(store, client);
    }

    @Override
    public CompletableResultCode export(Collection<SpanData> logs) {
        return store.writeRequest(TraceRequestMarshaler.create(logs));
    }
}
