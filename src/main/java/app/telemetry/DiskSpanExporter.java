package app.telemetry;

import io.opentelemetry.exporter.internal.otlp.traces.TraceRequestMarshaler;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.trace.data.SpanData;
import io.opentelemetry.sdk.trace.export.SpanExporter;

import java.io.ByteArrayOutputStream;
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
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            TraceRequestMarshaler.create(logs).writeBinaryTo(bytes);
        } catch (IOException e) {
            return CompletableResultCode.ofFailure();
        }
        return store.write(bytes.toByteArray()) ? CompletableResultCode.ofSuccess() : CompletableResultCode.ofFailure();
    }

    /** Sends the stored files until one is refused; true when any file was sent. */
    public boolean sendStored() throws IOException {
        boolean sent = false;
        while (store.sendOldest(client)) {
            sent = true;
        }
        return sent;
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
