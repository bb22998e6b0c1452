package app.telemetry;

import io.opentelemetry.exporter.internal.otlp.logs.LogsRequestMarshaler;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.logs.data.LogRecordData;
import io.opentelemetry.sdk.logs.export.LogRecordExporter;

import java.io.IOException;
import java.util.Collection;

/**
 * Writes each batch of log records to the store as one OTLP export request; sendStored later
 * hands the stored requests to the collector.
 */
public final class DiskLogExporter implements LogRecordExporter {
    public final RecordStore store;
    public final OtlpHttpSender client;

    public DiskLogExporter(RecordStore store, OtlpHttpSender client) {
        this.store = store;
        this.client = client;
    }

    @Override
    public CompletableResultCode export(Collection<LogRecordData> logs) {
        return store.writeRequest(LogsRequestMarshaler.create(logs));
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
