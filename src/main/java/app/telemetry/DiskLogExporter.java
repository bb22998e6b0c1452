package app.telemetry;

import io.opentelemetry.exporter.internal.otlp.logs.LogsRequestMarshaler;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.logs.data.LogRecordData;
import io.opentelemetry.sdk.logs.export.LogRecordExporter;

import java.util.Collection;

/** Writes each batch of log records to the store as one OTLP export request. */
public final class DiskLogExporter extends DiskExporter implements LogRecordExporter {
    public DiskLogExporter(RecordStore store, OtlpHttpSender client) {
        super(store, client);
    }

    @Override
    public CompletableResultCode export(Collection<LogRecordData> logs) {
        return store.writeRequest(LogsRequestMarshaler.create(logs));
    }
}
