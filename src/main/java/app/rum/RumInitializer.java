/*
 * Chooses the span, log and metric exporters for telemetry and hands them to the holders given to
 * the constructor. The span and log exporters come from customizer functions on the binding,
 * applied to fresh stores. When disk buffering is enabled, each exporter is wrapped by a
 * disk-backed factory, and three Pager/PagedExporter pairs named spans, metrics and logs are
 * bundled into a GlobalExporters. If building these fails, it falls back to the plain exporters.
 * Finally it creates or reuses a Pager on the binding. Only if the disk set was built does it
 * install that set as the single global instance and queue the pager's source, at most once per
 * pager.
 */
package app.rum;

import app.animator.AnimatorHolder;
import app.config.DiskBufferingSettings;
import app.config.GlobalExporters;
import app.export.Exportable;
import app.exporter.DiskBufferConfig;
import app.exporter.LogFactory;
import app.exporter.MetricFactory;
import app.exporter.PagedExporter;
import app.exporter.SpanFactory;
import app.kind.ExportKind;
import app.lazy.SerialLazyInit;
import support.MappingFunction;
import app.options.Options;
import app.options.OptionsBuilder;
import app.pager.Pager;
import app.paging.PagingSource;
import app.session.ServiceHolder;
import app.sink.LogStore;
import app.sink.MetricStore;
import app.sink.SpanStore;
import app.telemetry.data.SpanData;
import app.telemetry.logs.LogData;
import app.telemetry.queue.DeferredExecutor;
import app.telemetry.queue.ExporterHolder;
import app.ui.binding.ExportBufferHolder;
import app.ui.binding.RumActivityBinding;
import app.elvilio.QrCodeGate;

import sdk.Sdk;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

public final class RumInitializer implements Runnable {
    public final RumActivityBinding application;
    public final ServiceHolder settings;
    /**
     * Its configure call receives the chosen span exporter.
     */
    public final Sdk spanExporter;
    /**
     * Its holder's delegate is set to the active span exporter.
     */
    public final SpanFactory metricsExporter;
    /**
     * Its holder's delegate is set to the active log exporter.
     */
    public final MetricFactory logsExporter;
    /**
     * Its holder gets the metric Closeable, and its sink gets the active metric exporter.
     */
    public final LogFactory sdk;

    public RumInitializer(RumActivityBinding application, ServiceHolder settings, Sdk spanExporter, SpanFactory metricsExporter, MetricFactory logsExporter, LogFactory sdk) {
        this.application = application;
        this.settings = settings;
        this.spanExporter = spanExporter;
        this.metricsExporter = metricsExporter;
        this.logsExporter = logsExporter;
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        RumActivityBinding diskBufferingCfg = this.application;
        // The enabled flag of these settings alone decides whether the disk path is attempted.
        DiskBufferingSettings settings = (DiskBufferingSettings)((QrCodeGate)diskBufferingCfg.configHolder).condition;
        SpanStore spanStore = new SpanStore();
        SpanData spanData = (SpanData)((Function)diskBufferingCfg.spanExporterCustomizer).apply(spanStore);
        LogStore logStore = new LogStore();
        LogData logData = (LogData)((Function)diskBufferingCfg.logExporterCustomizer).apply(logStore);
        // Unlike spans and logs, the metric store is used without a customizer.
        MetricStore metricStore = new MetricStore();
        // exporters handed on below; replaced by the disk ones only if all of these could be created
        SpanData activeSpanExporter = spanData;
        LogData activeLogExporter = logData;
        Exportable activeMetricExporter = metricStore;
        // Tracked apart from activeMetricExporter because the holder takes a Closeable while the
        // sink takes an Exportable; the two are always switched together.
        Closeable metricCloseable = metricStore;
        ServiceHolder serviceHolder = this.settings;
        GlobalExporters globalExporters = null;
        if(settings.enabled) {
            try {
                // Can throw IOException; any later step in this block is then skipped.
                DiskBufferConfig diskBufferConfig = diskBufferingCfg.createCacheConfig(serviceHolder);
                activeSpanExporter = SpanFactory.create(spanData, diskBufferConfig);
                activeLogExporter = MetricFactory.create(logData, diskBufferConfig);
                LogFactory metricDiskExporter = LogFactory.create(metricStore, diskBufferConfig);
                activeMetricExporter = metricDiskExporter;
                metricCloseable = metricDiskExporter;
                OptionsBuilder spanOptionsBuilder = Options.builder();
                spanOptionsBuilder.name = "spans";
                spanOptionsBuilder.diskConfig = diskBufferConfig;
                ExportKind spanKind = ExportKind.SPANS;
                // Each pager reads through a MappingFunction over the non-disk exporter of its
                // kind (spanData, metricStore or logData), not the disk wrapper.
                MappingFunction spanMapping = new MappingFunction(4, spanData);
                Options spanOptions = spanOptionsBuilder.build();
                Pager spanPager = new Pager(spanKind, spanMapping, spanOptions);
                PagedExporter spanPagedExporter = new PagedExporter(spanPager);
                OptionsBuilder metricsOptionsBuilder = Options.builder();
                metricsOptionsBuilder.name = "metrics";
                metricsOptionsBuilder.diskConfig = diskBufferConfig;
                ExportKind metricsKind = ExportKind.METRICS;
                MappingFunction metricsMapping = new MappingFunction(3, metricStore);
                Options metricsOptions = metricsOptionsBuilder.build();
                Pager metricsPager = new Pager(metricsKind, metricsMapping, metricsOptions);
                PagedExporter metricsPagedExporter = new PagedExporter(metricsPager);
                OptionsBuilder logsOptionsBuilder = Options.builder();
                logsOptionsBuilder.name = "logs";
                logsOptionsBuilder.diskConfig = diskBufferConfig;
                ExportKind logsKind = ExportKind.LOGS;
                MappingFunction logsMapping = new MappingFunction(2, logData);
                Options logsOptions = logsOptionsBuilder.build();
                Pager logsPager = new Pager(logsKind, logsMapping, logsOptions);
                PagedExporter logsPagedExporter = new PagedExporter(logsPager);
                // Non-null only when every step of the block has completed.
                globalExporters = new GlobalExporters(spanPagedExporter, metricsPagedExporter, logsPagedExporter);
            }
            catch(IOException iOException) {
                // Exporters replaced before the failing step go back to the plain ones, since
                // globalExporters stays null and paging is skipped.
                activeSpanExporter = spanData;
                activeLogExporter = logData;
                activeMetricExporter = metricStore;
                metricCloseable = metricStore;
                Log.e("OpenTelemetryRum", "Could not initialize disk exporters.", iOException);
            }
        }
        // Runs on both the plain path and the disk path.
        this.spanExporter.configure(activeSpanExporter);
        ((ExportBufferHolder)this.logsExporter.holder).setDelegate(activeLogExporter);
        ((ExportBufferHolder)this.metricsExporter.holder).setDelegate(activeSpanExporter);
        LogFactory logFactory = this.sdk;
        ((ExportBufferHolder)logFactory.holder).setDelegate(metricCloseable);
        logFactory.sink = activeMetricExporter;
        // The pager is stored on the binding, so later runs reuse it; its source and the pager
        // share one SerialLazyInit.
        if((Pager)diskBufferingCfg.titleView == null) {
            SerialLazyInit serialLazyInit = new SerialLazyInit(12, serviceHolder);
            PagingSource pagingSource = new PagingSource(serialLazyInit);
            diskBufferingCfg.titleView = new Pager(pagingSource, serialLazyInit);
        }
        Pager pagerImpl = (Pager)diskBufferingCfg.titleView;
        Objects.requireNonNull(pagerImpl);
        if(globalExporters != null) {
            // A second run that again builds disk exporters hits this exception, because the
            // global instance can be set only once.
            if(GlobalExporters.instance != null) {
                throw new IllegalStateException("An instance is already set. You can only set it once.");
            }
            GlobalExporters.instance = globalExporters;
            // getAndSet lets only the call that flips the flag from false queue the source, so
            // repeated runs do not add it twice.
            if(!((AtomicBoolean)pagerImpl.started).getAndSet(true)) {
                // The lazy holder yields the ExporterHolder whose deferred executor queue receives
                // the paging source.
                ExporterHolder exporterHolder = (ExporterHolder)((AnimatorHolder)pagerImpl.lazyHolder).getValue();
                PagingSource source = (PagingSource)pagerImpl.source;
                DeferredExecutor deferredExecutor = exporterHolder.exporter;
                deferredExecutor.queue.add(source);
            }
        }
    }
}
