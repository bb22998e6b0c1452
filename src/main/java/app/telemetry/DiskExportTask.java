package app.telemetry;

import android.util.Log;

import app.telemetry.queue.DeferredExecutor;
import app.telemetry.queue.ExporterHolder;

import java.io.IOException;

/**
 * Sends the logs and spans stored on disk to the collector, then queues itself again on the
 * deferred executor, which runs it on its background thread at the next 10 s tick. What the
 * collector refuses stays on disk for the next round.
 */
public final class DiskExportTask implements Runnable {
    public static final DeferredExecutor executor = new ExporterHolder().exporter;
    public final TelemetryInitializer telemetry;

    public DiskExportTask(TelemetryInitializer telemetry) {
        this.telemetry = telemetry;
    }

    public void schedule() {
        executor.queue.add(this);
    }

    @Override
    public void run() {
        try {
            telemetry.logExporter.sendStored();
            telemetry.spanExporter.sendStored();
        } catch (IOException exception) {
            Log.e("OpenTelemetryRum", "Error while exporting signals from disk.", exception);
        }
        schedule();
    }
}
