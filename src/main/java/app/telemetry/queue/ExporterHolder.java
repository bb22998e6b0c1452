/*
 * Creates a DeferredExecutor and starts its drain-and-repost loop at once.
 */
package app.telemetry.queue;

public final class ExporterHolder {
   public final DeferredExecutor exporter = new DeferredExecutor();

   public ExporterHolder() {
      this.exporter.run();
   }
}
