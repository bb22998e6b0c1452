package app.telemetry;

import io.opentelemetry.sdk.common.CompletableResultCode;

import java.io.IOException;

/**
 * What DiskLogExporter and DiskSpanExporter share: the store each batch is written to as one OTLP export
 * request, and the client that later hands the stored requests to the collector.
 */
public abstract class DiskExporter {
    public final RecordStore store;
    public final OtlpHttpSender client;

    protected DiskExporter(RecordStore store, OtlpHttpSender client) {
        this.store = store;
        this.client = client;
    }

    /** Sends the stored files until one is refused; true when any file was sent. */
    public boolean sendStored() throws IOException {
        return store.sendAll(client);
    }

    public CompletableResultCode flush() {
        store.flush();
        return CompletableResultCode.ofSuccess();
    }

    public CompletableResultCode shutdown() {
        return flush();
    }
}
