package app.telemetry;

/*
 * Left out of the build (build/not-compiling.txt): the first commit's OpenTelemetry-Android (RUM) builder block of
 * TelemetryInitializer's constructor and its tracerBuilder, as they stood. They name OpenTelemetry-Android's
 * scrambled internals, which no registry serves. TelemetryInitializer builds the resource, the disk exporters and the
 * OpenTelemetry SDK providers directly instead.
 */
final class TelemetryRumBuilderBlock {
    TelemetryRumBuilderBlock(ClientApplication application, D_2 resourceBuilder, String schemaUrl, String sessionId) {
        r5.a resource = r5.a.a(resourceBuilder.g(), schemaUrl);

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

        rumBinding.s = ((r5.a) rumBinding.s).b(resource);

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
        Q3.c_2 endpointConfig = Q3.a.j;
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
        b4.a defaultPropagators = b4.a.b;

        M3.d_2 tracerSessionTracker = (M3.d_2) rumBinding.u;
        Logger tracerProviderLogger = s5.m_2.j;
        s5.n_2 tracerProviderBuilder = new s5.n_2();
        r5.a tracerResource = (r5.a) rumBinding.s;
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
        V3.m_2 spanMeterProvider = V3.f_2.g;
        spanProcessors.add(new u5.b_2(bufferedSpanExporter, spanMeterProvider, spanScheduleDelay, spanExportTimeout));
        // Each customizer may return a different builder, and that builder is passed on. A result
        // that is not s5.n_2 throws ClassCastException.
        for (BiFunction function : (ArrayList<BiFunction>) tracerCustomizers) {
            tracerProviderBuilder = (s5.n_2) function.apply(tracerProviderBuilder, context);
        }

        // Fields are read only after all customizers have run, so their replacements take effect.
        W4.d_2 tracerClock = tracerProviderBuilder.b;
        s5.h_2 idGenerator = tracerProviderBuilder.c;
        r5.a builtTracerResource = tracerProviderBuilder.d;
        A4.e_2 spanLimits = tracerProviderBuilder.e;
        w5.d_2 sampler = tracerProviderBuilder.f;
        ArrayList builtSpanProcessors = tracerProviderBuilder.a_2;
        G_2 tracerScopeConfig = tracerProviderBuilder.g;
        Y4.l_2 tracerScopeMapping = new Y4.l_2(0, tracerScopeConfig);

        s5.m_2 tracerProvider = new s5.m_2(tracerClock, idGenerator, builtTracerResource, spanLimits, sampler, builtSpanProcessors, tracerScopeMapping);

        M3.d_2 loggerSessionTracker = (M3.d_2) rumBinding.u;
        Logger loggerProviderLogger = Z4.k.k;
        Z4.l_2 loggerProviderBuilder = new Z4.l_2();
        r5.a loggerResource = (r5.a) rumBinding.s;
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
        V3.m_2 logMeterProvider = V3.f_2.g;
        logProcessors.add(new c5.c_2(bufferedLogExporter, logMeterProvider, logScheduleDelay, logExportTimeout));
        for (BiFunction function : (ArrayList<BiFunction>) loggerCustomizers) {
            loggerProviderBuilder = (Z4.l_2) function.apply(loggerProviderBuilder, context);
        }

        r5.a builtLoggerResource = loggerProviderBuilder.b;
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
        r5.a meterResource = (r5.a) rumBinding.s;
        Objects.requireNonNull(meterResource, "resource");
        meterProviderBuilder.a_2 = meterResource;
        for (BiFunction function : (ArrayList<BiFunction>) rumBinding.i) {
            meterProviderBuilder = (e5.q_2) function.apply(meterProviderBuilder, context);
        }

        ArrayList views = meterProviderBuilder.d;
        IdentityHashMap readers = meterProviderBuilder.b;
        ArrayList producers = meterProviderBuilder.c;
        r5.a builtMeterResource = meterProviderBuilder.a_2;
        n5.a exemplarFilter = meterProviderBuilder.e;
        G_2 meterScopeConfig = meterProviderBuilder.f;
        Y4.l_2 meterScopeMapping = new Y4.l_2(0, meterScopeConfig);

        e5.p_2 meterProvider = new e5.p_2(views, readers, producers, builtMeterResource, exemplarFilter, meterScopeMapping);

        Iterable textPropagatorsList = Arrays.asList(new b4.d_2[]{X3.a.c, P3.a.b});
        ArrayList propagatorsList = new ArrayList<>();
        for (b4.d_2 propagator : (Iterable<b4.d_2>) textPropagatorsList) {
            propagatorsList.add(propagator);
        }

        b4.d_2 compositePropagator;
        // With the two fixed entries above, the list always has size 2, so the composite branch is
        // taken.
        if (propagatorsList.isEmpty()) {
            compositePropagator = b4.c_2.a;
        } else if (propagatorsList.size() == 1) {
            compositePropagator = (b4.d_2) propagatorsList.get(0);
        } else {
            compositePropagator = new b4.b_2(propagatorsList);
        }

        Objects.requireNonNull(compositePropagator, "textPropagator");

        b4.a contextPropagator = new b4.a(compositePropagator);
        U4.d_2 openTelemetrySdk = new U4.d_2(tracerProvider, meterProvider, loggerProvider, contextPropagator);

        ((ArrayList) rumBinding.m).forEach(new K4.f_2(4, openTelemetrySdk));

        M3.d_2 sessionTracker = (M3.d_2) rumBinding.u;
        boolean instrumentationEnabled = rumConfig.a_2;
        M3.b_2 timeoutHandler = (M3.b_2) timeoutHandlerRef;
        P_2 rumInstance = new P_2(context, openTelemetrySdk, timeoutHandler, sessionTracker, instrumentationEnabled, serviceHolder);

        // Runs off the calling thread, and starts before listeners and hooks are notified.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new f3.b_2(rumBinding, serviceHolder, profileBuilder, bufferedSpanExporter, bufferedLogExporter, bufferedMetricExporter));

        listeners.forEach(new K4.f_2(5, rumInstance));
        ((F3.a) ((z5.q_2) rumInstance.i).getValue()).a(timeoutHandler);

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
            hooks.addAll(A5.q_2.c1(((Map) ((z5.q_2) hookLoader.h).getValue()).values()));
        }

        // Hooks run only after the SDK and session tracker exist, since installContext carries
        // both.
        for (o3.a hook : (ArrayList<o3.a>) hooks) {
            hook.a(installContext);
        }

        this.sdkProvider = sdkHolder;
        this.sessionConfig = ((U4.c_2) ((U4.d_2) this.sdkProvider.h).d()).g.d("app").a();
        this.binding = new P_2(application);
        o7.f_2 defaultDispatcher = F_2.a;
        // Started last, after every field is assigned, because the body is handed this.
        w_2.q(w_2.b(m7.o_2.a), null, null, new SuspendBody(this, null, 11), 3);
    }

    /**
     * Returns a builder for the named tracer from the SDK held in sdkProvider.
     */
    public final U3.e_2 tracerBuilder(String tracer) {
        U3.e_2 builder = ((U4.d_2) sdkProvider.h).j.g.b(tracer).a();
        return builder;
    }
}
