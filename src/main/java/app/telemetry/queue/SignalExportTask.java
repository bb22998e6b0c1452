/*
 * A Runnable that exports stored logs, spans and metrics from disk in batches, no more than once
 * per configured interval, then queues itself again on the shared DeferredExecutor. Each run
 * compares lastExportTime with ExportSettings.exportInterval, drains every exporter that is
 * present until none reports a batch sent, and records the time. It re-adds itself to the
 * executor's queue while DiskExporters.instance is set. The executor comes from the ExporterHolder
 * held lazily in exporterLazy.
 */
package app.telemetry.queue;

import common.SerialLazyInit;

import app.transport.ExporterFactory;

import android.util.Log;

import diskbuffer.DiskExporters;
import exporting.StoredSignalExporter;
import settings.ExportSettings;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lazy.LazyInitHolder;

public abstract class SignalExportTask implements Runnable {
   /**
    * Null until the first export attempt, so the first run exports straight away.
    */
   public Long lastExportTime;
   public final LazyInitHolder exporterLazy;

   public SignalExportTask(SerialLazyInit init) {
      ExporterFactory factory = new ExporterFactory(3, init);
      this.exporterLazy = new LazyInitHolder(factory);
   }

   @Override
   public final void run() {
      Number lastExport = this.lastExportTime;
      // Leaving this block early skips both the export and the timestamp update, but not the
      // reschedule below.
      exportCheck: {
         if (lastExport != null) {
            // E.g. with a 60000 ms interval and a last export at 1000, any run before 61000 skips.
            long lastMillis = lastExport.longValue();
            // Skip the disk export until the interval since the last one has passed.
            if (System.currentTimeMillis() < lastMillis + ExportSettings.exportInterval) {
               break exportCheck;
            }
         }

         DiskExporters exporters = DiskExporters.instance;
         if (exporters != null) {
            try {
               boolean exported;
               // Keep exporting while any exporter still sent something.
               do {
                  // All three exporters use the same timeout for each batch.
                  long timeout = exporters.timeoutMillis;
                  StoredSignalExporter logsExporter = exporters.logsExporter;
                  if (logsExporter != null) {
                     exported = logsExporter.delegate.exportBatch(timeout, TimeUnit.MILLISECONDS);
                  } else {
                     exported = false;
                  }

                  // Spans and metrics are still tried after logs sent a batch, so one pass can
                  // send up to three batches. Any true keeps the loop going.
                  StoredSignalExporter spansExporter = exporters.spansExporter;
                  boolean spansExported;
                  if (spansExporter != null) {
                     spansExported = spansExporter.delegate.exportBatch(timeout, TimeUnit.MILLISECONDS);
                  } else {
                     spansExported = false;
                  }

                  if (spansExported) {
                     exported = true;
                  }

                  StoredSignalExporter metricsExporter = exporters.metricsExporter;
                  boolean metricsExported;
                  if (metricsExporter != null) {
                     metricsExported = metricsExporter.delegate.exportBatch(timeout, TimeUnit.MILLISECONDS);
                  } else {
                     metricsExported = false;
                  }

                  if (metricsExported) {
                     exported = true;
                  }
               } while (exported);
            } catch (IOException exception) {
               // An IOException from any exporter ends the whole loop. The timestamp below is
               // still set, so the next attempt waits a full interval.
               Log.e("OpenTelemetryRum", "Error while exporting signals from disk.", exception);
            }
         }

         this.lastExportTime = System.currentTimeMillis();
      }

      // Reschedule this task while disk exporting is set up.
      if (DiskExporters.instance != null) {
         // Adding to the queue does not run the task now. The executor's ten-second drain hands it
         // to the worker later. When DiskExporters.instance is null, the task stops rescheduling
         // itself.
         DeferredExecutor executor = ((ExporterHolder) this.exporterLazy.getValue()).exporter;
         executor.queue.add(this);
      }
   }
}
