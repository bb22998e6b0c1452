package app.telemetry;

import A7.P_2;

import K2.y_2;

import P2.D7_2;

import X5.G_2;

import android.os.AsyncTask;

import app.elvilio.SuspendBody;

import com.fennetix.elvilio.client.app.ClientApplication;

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

/**
 * Builds the telemetry resource, on-disk stores, exporters and SDK providers in one pass. It
 * throws IOException when the id file cannot be read or written.
 */
public final class TelemetryInitializer {
    public final P_2 binding;
    public final unnamed.f_2 logStore;
    public final c4.d_2 logExporter;
    public final unnamed.f_2 spanStore;
    public final c4.f_2 spanExporter;
    public final MutableStateFlow started;
    public final S.g_2 sdkProvider;
    public final Tracer sessionConfig;
    public static final AtomicReference instance = new AtomicReference<>(null);
    public static final TelemetryInitializerCompanion Companion = new TelemetryInitializerCompanion();

    public TelemetryInitializer(ClientApplication application) throws IOException {
        // This is new for every constructed instance. The telemetry id below persists across
        // restarts through a file.
        String sessionId = UUID.randomUUID().toString();

        this.started = StateFlowKt.MutableStateFlow(Boolean.FALSE);

        Resource defaultResource = Resource.getDefault();

        AttributesBuilder resourceBuilder = Attributes.builder();
        resourceBuilder.putAll(defaultResource.getAttributes());
        String schemaUrl = defaultResource.getSchemaUrl();

        AttributeKey clientAppKey = ServiceAttributes.SERVICE_NAME;
        // The attribute is added only when the key exists and its b is non-empty. The same check
        // guards the id and session keys.
        if (clientAppKey != null && !clientAppKey.getKey().isEmpty()) {
            resourceBuilder.put(clientAppKey, "client app");
        }
        AttributeKey telemetryIdKey = DeviceIncubatingAttributes.DEVICE_ID;

        // Per-install id, read from the files dir or generated and stored there
        File filesDir = application.getFilesDir();
        // The id lives in the app's private files dir, so it survives restarts but not a data
        // wipe.
        File idFile = new File(filesDir, "elvilio_telemetry_id.txt");
        String telemetryId;
        readId: {
            if (idFile.canRead()) {
                FileInputStream input = new FileInputStream(idFile);
                byte[] bs;
                try {
                    long length = idFile.length();
                    // The whole file must fit in one int-indexed array. Anything larger fails
                    // loudly rather than being truncated.
                    if (length > 2147483647L) {
                        String message = "File " + idFile + " is too big (" + length + " bytes) to fit in memory.";
                        throw new OutOfMemoryError(message);
                    }
                    int size = (int) length;
                    bs = new byte[size];
                    int remaining = size;
                    int offset = 0;
                    // Reads until size bytes arrive or the stream ends. A file that shrank after
                    // length() leaves remaining > 0.
                    while (remaining > 0) {
                        int read = input.read(bs, offset, remaining);
                        if (read < 0) {
                            break;
                        }
                        remaining -= read;
                        offset += read;
                    }
                    if (remaining > 0) {
                        // A short read trims the array to the bytes actually read.
                        bs = Arrays.copyOf(bs, offset);
                    } else {
                        // When exactly size bytes came back, this probes for one more byte. The
                        // file may have grown after length() was taken.
                        int extra = input.read();
                        if (extra != -1) {
                            ByteArrayOutputStream overflow = new ByteArrayOutputStream(8193);
                            overflow.write(extra);
                            ByteStreamsKt.copyTo$default(input, overflow, 0, 2, null);
                            int total = overflow.size() + size;
                            // A negative sum means int overflow, e.g. 2,147,483,000 + 1,000.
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
                    CloseableKt.closeFinally(input, e);
                    throw e;
                }
                CloseableKt.closeFinally(input, null);
                // An empty file counts as absent, so a new id is generated and overwrites it. An
                // unreadable file takes the same path.
                if (bs.length != 0) {
                    Charset charset = Charsets.UTF_8;
                    telemetryId = new String(bs, charset);
                    break readId;
                }
            }
            telemetryId = UUID.randomUUID().toString();
            FileOutputStream output = new FileOutputStream(idFile);
            byte[] idBytes = telemetryId.getBytes(Charsets.UTF_8);
            output.write(idBytes);
            output.close();
        }

        if (telemetryIdKey != null && !telemetryIdKey.getKey().isEmpty()) {
            resourceBuilder.put(telemetryIdKey, telemetryId);
        }
        AttributeKey sessionIdKey = SessionIncubatingAttributes.SESSION_ID;
        if (sessionIdKey != null && !sessionIdKey.getKey().isEmpty()) {
            resourceBuilder.put(sessionIdKey, sessionId);
        }

        Resource resource = Resource.create(resourceBuilder.build(), schemaUrl);

        D7_2 config = new D7_2(0);
        config.b = new A4.e_2(11);
        config.a_2 = true;
        m3.a features = m3.b_2.Companion;
        config.c = m3.a.a(features, 255);
        // This one 15-minute value is used both in config and in the timeout handler built below.
        Duration sessionTimeout = Duration.ofMinutes(15L);
        config.d = sessionTimeout;
        config.c = m3.a.a(features, 254);
        config.a_2 = false;

        c4.b_2 storageConfig = TelemetryInitializerCompanion.createBufferConfig(application);

        File logDir = new File(".");
        c4.a logConfigBuilder = c4.b_2.a();
        logConfigBuilder.a = logDir;
        logConfigBuilder.a();

        y_2 logCountSupplier = new y_2(12);
        y_2 logSizeSupplier = new y_2(13);
        this.logStore = new unnamed.f_2(storageConfig, "logs", logCountSupplier, logSizeSupplier);

        A4.i_2 logBuilder = new A4.i_2("log", "http://localhost:4318/v1/logs");
        logBuilder.f.put("User-Agent", "OTel-OTLP-Exporter-Java/1.47.0");
        logBuilder.b("https://telemetry.example/v1/logs");

        A4.b_2 exporter = logBuilder.a();
        G4.b_2 client = new G4.b_2(logBuilder, exporter);

        this.logExporter = new c4.d_2(this.logStore, client);

        File spanDir = new File(".");
        c4.a spanConfigBuilder = c4.b_2.a();
        spanConfigBuilder.a = spanDir;
        spanConfigBuilder.a();

        y_2 spanCountSupplier = new y_2(14);
        y_2 spanSizeSupplier = new y_2(15);
        this.spanStore = new unnamed.f_2(storageConfig, "spans", spanCountSupplier, spanSizeSupplier);

        A4.i_2 spanBuilder = new A4.i_2("span", "http://localhost:4318/v1/traces");
        spanBuilder.f.put("User-Agent", "OTel-OTLP-Exporter-Java/1.47.0");
        spanBuilder.b("https://telemetry.example/v1/traces");

        A4.b_2 spanExporterImpl = spanBuilder.a();
        H4.a spanClient = new H4.a(spanBuilder, spanExporterImpl);

        this.spanExporter = new c4.f_2(this.spanStore, spanClient);

        M3.b_2 timeoutConfig = new M3.b_2(sessionTimeout);
        D2.c_2 rumBinding = new D2.c_2(application, config, timeoutConfig);
        Object timeoutHandlerRef = rumBinding.n;
        Object appContext = rumBinding.g;

        rumBinding.s = ((Resource) rumBinding.s).merge(resource);

        RequestKey logEnabledCheck = new RequestKey(this, 0);
        Y4.l_2 logMapping = new Y4.l_2(5, logEnabledCheck);
        Function previousLogCustomizer = (Function) rumBinding.o;
        // The previous customizer is passed into the new one, not dropped.
        rumBinding.o = new Y4.f_2(previousLogCustomizer, 1, logMapping);

        RequestKey spanEnabledCheck = new RequestKey(this, 1);
        Y4.l_2 spanMapping = new Y4.l_2(6, spanEnabledCheck);
        Function previousSpanCustomizer = (Function) rumBinding.q;
        rumBinding.q = new Y4.f_2(previousSpanCustomizer, 2, spanMapping);

        A4.h_2 logInterceptor = new A4.h_2(1);
        ArrayList loggerCustomizers = (ArrayList) rumBinding.j;
        loggerCustomizers.add(logInterceptor);

        v3.a firstInstrumentation = new v3.a();
        ArrayList listeners = (ArrayList) rumBinding.l;
        listeners.add(firstInstrumentation);
        listeners.add(new u3.b_2());
        listeners.add(new s3.c_2());

        E3.b_2 serviceFactory = E3.d_2.Companion;
        ClientApplication context = (ClientApplication) appContext;
        E3.d_2 serviceHolder = serviceFactory.a(context);

        C3.c_2 profileBuilder = C3.b_2.a();
        D7_2 rumConfig = (D7_2) rumBinding.k;
        profileBuilder.b(rumConfig);
        profileBuilder.a();

        A4.e_2 globalAttributes = (A4.e_2) rumConfig.b;
        Attributes endpointConfig = Attributes.empty();
        ArrayList tracerCustomizers = (ArrayList) rumBinding.h;
        // The attributes appender is installed only when endpointConfig is non-null and non-empty.
        if (endpointConfig != null && !endpointConfig.isEmpty()) {
            A3.a attributesAppender = new A3.a(globalAttributes);
            tracerCustomizers.add(new G4.a(1, attributesAppender));
        }

        tracerCustomizers.add(new f3.a(serviceHolder, 0));

        profileBuilder.d();

        // Index 0 puts these ahead of every customizer added earlier. Order matters because each
        // customizer receives the builder returned by the one before it.
        tracerCustomizers.add(0, new f3.a(serviceHolder, 1));
        loggerCustomizers.add(0, new f3.a(serviceHolder, 2));

        // These same three instances go to the processors and reader here, and to the background
        // task started below.
        c4.f_2 bufferedSpanExporter = new c4.f_2();
        c4.d_2 bufferedLogExporter = new c4.d_2();
        c4.e_2 bufferedMetricExporter = new c4.e_2();

        // A tracker is created only if none is set. The tracer, the logger and the rum instance
        // all read this one rumBinding.u.
        if ((M3.d_2) rumBinding.u == null) {
            // A 15-minute duration would give 900,000,000,000 ns.
            long timeoutNanos = ((Duration) rumConfig.d).toNanos();
            M3.b_2 timeoutHandler = (M3.b_2) timeoutHandlerRef;
            rumBinding.u = new M3.d_2(timeoutHandler, timeoutNanos);
        }

        Logger sdkLogger = U4.d_2.l;
        ContextPropagators defaultPropagators = ContextPropagators.noop();

        M3.d_2 tracerSessionTracker = (M3.d_2) rumBinding.u;
        Logger tracerProviderLogger = s5.m_2.j;
        s5.n_2 tracerProviderBuilder = new s5.n_2();
        Resource tracerResource = (Resource) rumBinding.s;
        // Fails fast with the message "resource" if the binding's resource is null.
        Objects.requireNonNull(tracerResource, "resource");
        tracerProviderBuilder.d = tracerResource;
        A3.a sessionSpanProcessor = new A3.a(3, tracerSessionTracker);
        ArrayList spanProcessors = tracerProviderBuilder.a_2;
        spanProcessors.add(sessionSpanProcessor);
        Logger batchSpanLogger = u5.b_2.i;
        TimeUnit spanUnit = TimeUnit.MILLISECONDS;
        // 5000 ms gives 5,000,000,000 ns and 30000 ms gives 30,000,000,000 ns.
        long spanScheduleDelay = spanUnit.toNanos(5000L);
        long spanExportTimeout = spanUnit.toNanos(30000L);
        io.opentelemetry.api.metrics.MeterProvider spanMeterProvider = io.opentelemetry.api.metrics.MeterProvider.noop();
        spanProcessors.add(new u5.b_2(bufferedSpanExporter, spanMeterProvider, spanScheduleDelay, spanExportTimeout));
        // Each customizer may return a different builder, and that builder is passed on. A result
        // that is not s5.n_2 throws ClassCastException.
        for (BiFunction function : (ArrayList<BiFunction>) tracerCustomizers) {
            tracerProviderBuilder = (s5.n_2) function.apply(tracerProviderBuilder, context);
        }

        // Fields are read only after all customizers have run, so their replacements take effect.
        W4.d_2 tracerClock = tracerProviderBuilder.b;
        s5.h_2 idGenerator = tracerProviderBuilder.c;
        Resource builtTracerResource = tracerProviderBuilder.d;
        A4.e_2 spanLimits = tracerProviderBuilder.e;
        w5.d_2 sampler = tracerProviderBuilder.f;
        ArrayList builtSpanProcessors = tracerProviderBuilder.a_2;
        G_2 tracerScopeConfig = tracerProviderBuilder.g;
        Y4.l_2 tracerScopeMapping = new Y4.l_2(0, tracerScopeConfig);

        s5.m_2 tracerProvider = new s5.m_2(tracerClock, idGenerator, builtTracerResource, spanLimits, sampler, builtSpanProcessors, tracerScopeMapping);

        M3.d_2 loggerSessionTracker = (M3.d_2) rumBinding.u;
        Logger loggerProviderLogger = Z4.k.k;
        Z4.l_2 loggerProviderBuilder = new Z4.l_2();
        Resource loggerResource = (Resource) rumBinding.s;
        Objects.requireNonNull(loggerResource, "resource");
        loggerProviderBuilder.b = loggerResource;
        D3.a sessionLogProcessor = new D3.a(loggerSessionTracker);
        ArrayList logProcessors = loggerProviderBuilder.a_2;
        logProcessors.add(sessionLogProcessor);
        logProcessors.add(new D3.a(globalAttributes));
        String batchLogName = c5.c_2.i;
        TimeUnit logUnit = TimeUnit.MILLISECONDS;
        // Logs use a 1000 ms delay, 1,000,000,000 ns, which is shorter than the 5000 ms used for
        // spans.
        long logScheduleDelay = logUnit.toNanos(1000L);
        long logExportTimeout = logUnit.toNanos(30000L);
        io.opentelemetry.api.metrics.MeterProvider logMeterProvider = io.opentelemetry.api.metrics.MeterProvider.noop();
        logProcessors.add(new c5.c_2(bufferedLogExporter, logMeterProvider, logScheduleDelay, logExportTimeout));
        for (BiFunction function : (ArrayList<BiFunction>) loggerCustomizers) {
            loggerProviderBuilder = (Z4.l_2) function.apply(loggerProviderBuilder, context);
        }

        Resource builtLoggerResource = loggerProviderBuilder.b;
        A4.e_2 logLimits = loggerProviderBuilder.c;
        ArrayList builtLogProcessors = loggerProviderBuilder.a_2;
        W4.d_2 loggerClock = loggerProviderBuilder.d;
        G_2 loggerScopeConfig = loggerProviderBuilder.e;
        Y4.l_2 loggerScopeMapping = new Y4.l_2(0, loggerScopeConfig);

        Z4.k loggerProvider = new Z4.k(builtLoggerResource, logLimits, builtLogProcessors, loggerClock, loggerScopeMapping);

        Logger metricReaderLogger = g5.h_2.n;
        // One minute is 60,000,000,000 ns. The reader gets its own single-thread scheduler.
        long readInterval = TimeUnit.MINUTES.toNanos(1L);
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1, new Y4.g_2("PeriodicMetricReader"));
        g5.h_2 metricReader = new g5.h_2(bufferedMetricExporter, readInterval, scheduledExecutorService);

        Logger meterProviderLogger = e5.p_2.n;
        e5.q_2 meterProviderBuilder = new e5.q_2();
        meterProviderBuilder.b.put(metricReader, new g5.b_2());
        Resource meterResource = (Resource) rumBinding.s;
        Objects.requireNonNull(meterResource, "resource");
        meterProviderBuilder.a_2 = meterResource;
        for (BiFunction function : (ArrayList<BiFunction>) rumBinding.i) {
            meterProviderBuilder = (e5.q_2) function.apply(meterProviderBuilder, context);
        }

        ArrayList views = meterProviderBuilder.d;
        IdentityHashMap readers = meterProviderBuilder.b;
        ArrayList producers = meterProviderBuilder.c;
        Resource builtMeterResource = meterProviderBuilder.a_2;
        n5.a exemplarFilter = meterProviderBuilder.e;
        G_2 meterScopeConfig = meterProviderBuilder.f;
        Y4.l_2 meterScopeMapping = new Y4.l_2(0, meterScopeConfig);

        e5.p_2 meterProvider = new e5.p_2(views, readers, producers, builtMeterResource, exemplarFilter, meterScopeMapping);

        Iterable textPropagatorsList = Arrays.asList(new TextMapPropagator[]{W3CTraceContextPropagator.getInstance(), W3CBaggagePropagator.getInstance()});
        ArrayList propagatorsList = new ArrayList<>();
        for (TextMapPropagator propagator : (Iterable<TextMapPropagator>) textPropagatorsList) {
            propagatorsList.add(propagator);
        }

        TextMapPropagator compositePropagator;
        // With the two fixed entries above, the list always has size 2, so the composite branch is
        // taken.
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

        ((ArrayList) rumBinding.m).forEach(new K4.f_2(4, openTelemetrySdk));

        M3.d_2 sessionTracker = (M3.d_2) rumBinding.u;
        boolean instrumentationEnabled = rumConfig.a_2;
        M3.b_2 timeoutHandler = (M3.b_2) timeoutHandlerRef;
        P_2 rumInstance = new P_2(context, openTelemetrySdk, timeoutHandler, sessionTracker, instrumentationEnabled, serviceHolder);

        // Runs off the calling thread, and starts before listeners and hooks are notified.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new f3.b_2(rumBinding, serviceHolder, profileBuilder, bufferedSpanExporter, bufferedLogExporter, bufferedMetricExporter));

        listeners.forEach(new K4.f_2(5, rumInstance));
        ((F3.a) ((kotlin.Lazy) rumInstance.i).getValue()).a(timeoutHandler);

        S.g_2 sdkHolder = new S.g_2(22, openTelemetrySdk);

        o3.d_2 installContext = new o3.d_2(context, openTelemetrySdk, sessionTracker);

        ArrayList hooks = (ArrayList) rumInstance.j_2;
        // Hooks are loaded only when rumConfig.a_2 is true. The loader is created once and kept in
        // the static field.
        if (instrumentationEnabled) {
            if (o3.b_2.b == null) {
                o3.b_2.b = new app.dispatch2.D_2(26);
            }
            app.dispatch2.D_2 hookLoader = o3.b_2.b;
            hooks.addAll(kotlin.collections.CollectionsKt.toList(((Map) ((kotlin.Lazy) hookLoader.h).getValue()).values()));
        }

        // Hooks run only after the SDK and session tracker exist, since installContext carries
        // both.
        for (o3.a hook : (ArrayList<o3.a>) hooks) {
            hook.a(installContext);
        }

        this.sdkProvider = sdkHolder;
        this.sessionConfig = ((OpenTelemetrySdk) this.sdkProvider.h).getTracerProvider().tracerBuilder("app").build();
        this.binding = new P_2(application);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Started last, after every field is assigned, because the body is handed this.
        BuildersKt.launch$default(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), null, null, new SuspendBody(this, null, 11), 3, null);
    }

    /**
     * Returns a builder for the named tracer from the SDK held in sdkProvider.
     */
    public final io.opentelemetry.api.logs.Logger tracerBuilder(String tracer) {
        io.opentelemetry.api.logs.Logger builder = ((OpenTelemetrySdk) sdkProvider.h).getSdkLoggerProvider().loggerBuilder(tracer).build();
        return builder;
    }
}
