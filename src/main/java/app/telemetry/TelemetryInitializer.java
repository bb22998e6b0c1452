/*
 * Builds the process's OpenTelemetry SDK on construction. A Resource is assembled from the SDK
 * defaults plus a service name, a per-install id persisted in the app's files directory and a
 * random session id made per instance. Logs and spans each get their own on-disk RecordStore, an
 * HTTP sender and a disk exporter, fed by batch processors; W3C trace-context and baggage
 * propagators are installed. The constructor ends by creating and scheduling a DiskExportTask,
 * which receives this fully built instance.
 */
package app.telemetry;

import android.os.AsyncTask;

import app.storage.DiskBufferConfig;

import android.app.Application;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.common.AttributesBuilder;
import io.opentelemetry.api.baggage.propagation.W3CBaggagePropagator;
import io.opentelemetry.api.trace.Tracer;
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator;
import io.opentelemetry.context.propagation.ContextPropagators;
import io.opentelemetry.context.propagation.TextMapPropagator;
import io.opentelemetry.sdk.OpenTelemetrySdk;
import io.opentelemetry.sdk.resources.Resource;
import io.opentelemetry.sdk.logs.SdkLoggerProvider;
import io.opentelemetry.sdk.logs.export.BatchLogRecordProcessor;
import io.opentelemetry.sdk.metrics.SdkMeterProvider;
import io.opentelemetry.sdk.trace.SdkTracerProvider;
import io.opentelemetry.sdk.trace.export.BatchSpanProcessor;
import io.opentelemetry.semconv.ServiceAttributes;
import io.opentelemetry.semconv.incubating.DeviceIncubatingAttributes;
import io.opentelemetry.semconv.incubating.SessionIncubatingAttributes;

import kotlin.collections.ArraysKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.logging.Logger;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class TelemetryInitializer {
    public final DiskExportTask binding;
    public final RecordStore logStore;
    public final DiskLogExporter logExporter;
    public final RecordStore spanStore;
    public final DiskSpanExporter spanExporter;
    public final MutableStateFlow started;
    public final OpenTelemetrySdk sdkProvider;
    public final Tracer tracer;
    public static final AtomicReference instanceRef = new AtomicReference<>(null);
    public static final TelemetryInitializerCompanion Companion = new TelemetryInitializerCompanion();

    public TelemetryInitializer(Application application) throws IOException {
        // Unlike the install id read below, this id is new for every instance.
        String sessionId = UUID.randomUUID().toString();

        this.started = StateFlowKt.MutableStateFlow(Boolean.FALSE);

        Resource defaultResource = Resource.getDefault();

        AttributesBuilder resourceBuilder = Attributes.builder();
        // The defaults are copied first so later puts on the same keys replace them; the schema
        // URL is kept to rebuild the Resource below.
        resourceBuilder.putAll(defaultResource.getAttributes());
        String schemaUrl = defaultResource.getSchemaUrl();

        AttributeKey clientAppKey = ServiceAttributes.SERVICE_NAME;
        // A key is only put when it exists and has a non-empty name.
        if (clientAppKey != null && !clientAppKey.getKey().isEmpty()) {
            resourceBuilder.put(clientAppKey, "client app");
        }
        AttributeKey telemetryIdKey = DeviceIncubatingAttributes.DEVICE_ID;

        // Per-install id, read from the files dir or generated and stored there
        File filesDir = application.getFilesDir();
        File idFile = new File(filesDir, "elvilio_telemetry_id.txt");
        String telemetryId;
        readId: {
            // An unreadable or missing file falls through to generating a new id.
            if (idFile.canRead()) {
                FileInputStream input = new FileInputStream(idFile);
                byte[] bs;
                try {
                    long length = idFile.length();
                    // A length above Integer.MAX_VALUE cannot be an array size, so it is rejected
                    // before allocation.
                    if (length > 2147483647L) {
                        String message = "File " + idFile + " is too big (" + length + " bytes) to fit in memory.";
                        throw new OutOfMemoryError(message);
                    }
                    int size = (int) length;
                    bs = new byte[size];
                    int remaining = size;
                    int offset = 0;
                    // Reads until the expected size is filled or end of file, since one read may
                    // return fewer bytes.
                    while (remaining > 0) {
                        int read = input.read(bs, offset, remaining);
                        if (read < 0) {
                            break;
                        }
                        remaining -= read;
                        offset += read;
                    }
                    // The file shrank after length() was taken: for 36 expected bytes of which 30
                    // were read, the array is cut to 30.
                    if (remaining > 0) {
                        bs = Arrays.copyOf(bs, offset);
                    } else {
                        // Reading a further byte detects a file that grew; for 36 expected bytes
                        // and 4 more present, total is 40 and the extra bytes land at positions 36
                        // to 39.
                        int extra = input.read();
                        if (extra != -1) {
                            ByteArrayOutputStream overflow = new ByteArrayOutputStream(8193);
                            overflow.write(extra);
                            ByteStreamsKt.copyTo(input, overflow, 8192);
                            int total = overflow.size() + size;
                            // A negative total means the int sum overflowed.
                            if (total < 0) {
                                String message = "File " + idFile + " is too big to fit in memory.";
                                throw new OutOfMemoryError(message);
                            }
                            byte[] overflowBytes = overflow.toByteArray();
                            bs = Arrays.copyOf(bs, total);
                            ArraysKt.copyInto(overflowBytes, bs, size, 0, overflow.size());
                        }
                    }
                } catch (Throwable e) {
                    // closeFinally closes the stream and attaches any close failure to e as
                    // suppressed before e is rethrown.
                    CloseableKt.closeFinally(input, e);
                    throw e;
                }
                CloseableKt.closeFinally(input, null);
                // An empty file counts as no id; otherwise the bytes are used as UTF-8 text as
                // they are, so whitespace or a newline stays part of the id.
                if (bs.length != 0) {
                    Charset charset = Charsets.UTF_8;
                    telemetryId = new String(bs, charset);
                    break readId;
                }
            }
            // The new id is written over the file, creating or truncating it; a write failure
            // leaves the constructor as an IOException, with the stream closed in finally.
            telemetryId = UUID.randomUUID().toString();
            FileOutputStream output = new FileOutputStream(idFile);
            try {
                byte[] idBytes = telemetryId.getBytes(Charsets.UTF_8);
                output.write(idBytes);
            } finally {
                output.close();
            }
        }

        if (telemetryIdKey != null && !telemetryIdKey.getKey().isEmpty()) {
            resourceBuilder.put(telemetryIdKey, telemetryId);
        }
        AttributeKey sessionIdKey = SessionIncubatingAttributes.SESSION_ID;
        if (sessionIdKey != null && !sessionIdKey.getKey().isEmpty()) {
            resourceBuilder.put(sessionIdKey, sessionId);
        }

        Resource resource = Resource.create(resourceBuilder.build(), schemaUrl);

        // Records are kept on disk, one folder per signal, until the collector takes them.
        DiskBufferConfig storageConfig = TelemetryConfigs.createRecordConfig(application);

        // Both stores share one configuration and differ only in the folder names "logs" and
        // "spans".
        this.logStore = new RecordStore(storageConfig, "logs");

        // Each signal has its own sender with its own endpoint and path, and each carries a
        // User-Agent header.
        OtlpHttpSender client = new OtlpHttpSender(TelemetryEndpoint.resolve("https://telemetry.example/v1/logs", "/v1/logs"));
        client.headers.put("User-Agent", "OTel-OTLP-Exporter-Java/1.47.0");

        this.logExporter = new DiskLogExporter(this.logStore, client);

        this.spanStore = new RecordStore(storageConfig, "spans");

        OtlpHttpSender spanClient = new OtlpHttpSender(TelemetryEndpoint.resolve("https://telemetry.example/v1/traces", "/v1/traces"));
        spanClient.headers.put("User-Agent", "OTel-OTLP-Exporter-Java/1.47.0");

        this.spanExporter = new DiskSpanExporter(this.spanStore, spanClient);

        // Spans and logs go through batch processors to the disk exporters above.
        Resource tracerResource = resource;
        // Fails fast with the message "resource" if the resource is null.
        Objects.requireNonNull(tracerResource, "resource");
        TimeUnit spanUnit = TimeUnit.MILLISECONDS;
        // 5000 ms becomes 5,000,000,000 ns; the builder is given nanoseconds to match. Spans are
        // batched every 5 s with a 30 s export timeout.
        long spanScheduleDelay = spanUnit.toNanos(5000L);
        long spanExportTimeout = spanUnit.toNanos(30000L);
        // A no-op meter provider means the batch processor's own metrics are not recorded.
        io.opentelemetry.api.metrics.MeterProvider spanMeterProvider = io.opentelemetry.api.metrics.MeterProvider.noop();
        SdkTracerProvider tracerProvider = SdkTracerProvider.builder().setResource(tracerResource)
                .addSpanProcessor(BatchSpanProcessor.builder(this.spanExporter).setMeterProvider(spanMeterProvider)
                        .setScheduleDelay(spanScheduleDelay, TimeUnit.NANOSECONDS).setExporterTimeout(spanExportTimeout, TimeUnit.NANOSECONDS).build())
                .build();

        Resource loggerResource = resource;
        Objects.requireNonNull(loggerResource, "resource");
        TimeUnit logUnit = TimeUnit.MILLISECONDS;
        // Logs are batched every 1 s, more often than spans, with the same 30 s timeout.
        long logScheduleDelay = logUnit.toNanos(1000L);
        long logExportTimeout = logUnit.toNanos(30000L);
        io.opentelemetry.api.metrics.MeterProvider logMeterProvider = io.opentelemetry.api.metrics.MeterProvider.noop();
        SdkLoggerProvider loggerProvider = SdkLoggerProvider.builder().setResource(loggerResource)
                .addLogRecordProcessor(BatchLogRecordProcessor.builder(this.logExporter).setMeterProvider(logMeterProvider)
                        .setScheduleDelay(logScheduleDelay, TimeUnit.NANOSECONDS).setExporterTimeout(logExportTimeout, TimeUnit.NANOSECONDS).build())
                .build();

        // No metric reader is registered, so this provider only carries the resource.
        SdkMeterProvider meterProvider = SdkMeterProvider.builder().setResource(resource).build();


        // Two propagators are listed, so the composite branch below is the one taken; a single
        // entry would be used directly and an empty list would give a no-op.
        Iterable textPropagatorsList = Arrays.asList(new TextMapPropagator[]{W3CTraceContextPropagator.getInstance(), W3CBaggagePropagator.getInstance()});
        ArrayList propagatorsList = new ArrayList<>();
        for (TextMapPropagator propagator : (Iterable<TextMapPropagator>) textPropagatorsList) {
            propagatorsList.add(propagator);
        }

        TextMapPropagator compositePropagator;
        if (propagatorsList.isEmpty()) {
            compositePropagator = TextMapPropagator.noop();
        } else if (propagatorsList.size() == 1) {
            compositePropagator = (TextMapPropagator) propagatorsList.get(0);
        } else {
            compositePropagator = TextMapPropagator.composite(propagatorsList);
        }

        Objects.requireNonNull(compositePropagator, "textPropagator");

        ContextPropagators contextPropagator = ContextPropagators.create(compositePropagator);
        OpenTelemetrySdk openTelemetrySdk = OpenTelemetrySdk.builder().setTracerProvider(tracerProvider).setMeterProvider(meterProvider).setLoggerProvider(loggerProvider).setPropagators(contextPropagator).build();

        this.sdkProvider = openTelemetrySdk;
        // Spans from this tracer carry the instrumentation scope name "app".
        this.tracer = this.sdkProvider.getTracerProvider().tracerBuilder("app").build();
        // The stored records are sent every 10 s on the app's deferred executor.
        this.binding = new DiskExportTask(this);
        // The task is given this, so it is created after every other field is assigned.
        this.binding.schedule();
    }



    /**
     * Despite its name, this returns a Logger from the SDK logger provider, scoped by the given
     * name; each call builds it again.
     */
    public final io.opentelemetry.api.logs.Logger tracerBuilder(String tracer) {
        io.opentelemetry.api.logs.Logger builder = sdkProvider.getSdkLoggerProvider().loggerBuilder(tracer).build();
        return builder;
    }
}
