package app.telemetry;

import io.opentelemetry.exporter.internal.otlp.traces.TraceRequestMarshaler;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.trace.data.SpanData;
import io.opentelemetry.sdk.trace.export.SpanExporter;

import java.io.IOException;
import java.util.Collection;

/**
 * Writes each batch of spans to the store as one OTLP export request; sendStored later
 * hands the stored requests to the collector.
 */
public final class DiskSpanExporter implements SpanExporter {
    public final RecordStore store;
    public final OtlpHttpSender client;

    public DiskSpanExporter(RecordStore store, OtlpHttpSender client) {
        this.store = store;
        this.client = client;
    }

    @Override
    public CompletableResultCode export(Collection<SpanData> logs) {
        return store.writeRequest(TraceRequestMarshaler.create(logs));
    }

    /** Sends the stored files until one is refused; true when any file was sent. */
    public boolean sendStored() throws IOException {
        return store.sendAll(client);
    }

    @Override
    public CompletableResultCode flush() {
        store.flush();
        return CompletableResultCode.ofSuccess();
    }

    @Override
    public CompletableResultCode shutdown() {
        return flush();
    }
}
