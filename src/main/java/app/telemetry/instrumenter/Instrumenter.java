package app.telemetry.instrumenter;

import app.auth.ActivityCallbacks;
import app.net.ErrorPredicate;
import app.net.NetworkHelper;
import app.transport.ObjectHolder;
import A4.SwitchFunction;
import B.MessageFormatter;
import L4.ListenerRegistry;
import T3.TraceContext;
import U4.OpenTelemetryApi;
import V3.MeterBuilder;
import W3.ContextHolder;
import W3.ContextKeys;
import W3.SessionConfig;
import W3.SessionStateHolder;
import Z3.MetricsBuilder;
import Z3.MetricsKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Starts and ends operations: creates their spans and runs the registered attribute extractors
 * and listeners.
 */
public final class Instrumenter {

    /**
     * Context key for a listener array carried from start to end. When it is absent, end falls
     * back to this instance's startListeners.
     */
    public static final MetricsKey START_OPERATION_LISTENERS =
            new MetricsKey("instrumenter-start-operation-listeners", 0);

    public final SessionConfig tracer;
    public final ContextPopulator[] attributesExtractors;
    public final SpanNameExtractor nameExtractor;
    public final SpanProcessor[] spanProcessors;
    public final ActivityCallbacks propagators;
    public final SpanCustomizerChain customizer;
    public final StartListener[] startListeners;
    public final OperationEndListener errorListener;
    public final OperationStartListener[] operationListeners;

    static {
        // Touches ListenerRegistry so that it is initialized first.
        int registryCount = ListenerRegistry.count;
    }

    public Instrumenter(InstrumenterBuilder builder) {
        String instrumentationName = builder.instrumentationName;
        OpenTelemetryApi openTelemetry = builder.openTelemetry;
        NetworkHelper tracerBuilder = openTelemetry.tracerProvider.tracers.getBuilder(instrumentationName);
        String schemaUrl = builder.schemaUrl;
        // A builder-set schema URL goes into state and the one resolved from extractors into
        // store. Each is set only when not null.
        if (schemaUrl != null) {
            tracerBuilder.state = schemaUrl;
        }
        // resolveSchemaUrl gives null when the extractors report no schema URL or several
        // different ones.
        String tracerFallbackSchemaUrl = builder.resolveSchemaUrl();
        if (tracerFallbackSchemaUrl != null) {
            tracerBuilder.store = tracerFallbackSchemaUrl;
        }
        this.tracer = tracerBuilder.fetchResult();
        this.nameExtractor = builder.spanNameExtractor;
        this.propagators = builder.attributesHolder;
        this.errorListener = builder.errorListener;
        // The builder lists are copied into new arrays, so later additions to the builder do not
        // reach this instance.
        this.operationListeners = (OperationStartListener[]) builder.operationListeners.toArray(
                new OperationStartListener[0]);
        this.attributesExtractors = (ContextPopulator[]) builder.attributesExtractors.toArray(
                new ContextPopulator[0]);
        this.spanProcessors = (SpanProcessor[]) builder.spanProcessors.toArray(new SpanProcessor[0]);
        List startListeners;
        if (builder.customizers.isEmpty()) {
            startListeners = new ArrayList<>(builder.runtimeListeners);
        } else {
            startListeners = new ArrayList<>(
                    builder.runtimeListeners.size() + builder.customizers.size());
            startListeners.addAll(builder.runtimeListeners);
            MeterBuilder instrumentationBuilder = openTelemetry.meterProvider.meters
                    .getMeterBuilder(instrumentationName);
            if (schemaUrl != null) {
                instrumentationBuilder.setSchemaUrl(schemaUrl);
            }
            String fallbackSchemaUrl = builder.resolveSchemaUrl();
            if (fallbackSchemaUrl != null) {
                instrumentationBuilder.setSchemaUrlFallback(fallbackSchemaUrl);
            }
            instrumentationBuilder.build();
            Iterator iterator = builder.customizers.iterator();
            if (iterator.hasNext()) {
                throw MessageFormatter.unexpectedElement(iterator);
            }
        }
        this.startListeners = (StartListener[]) startListeners.toArray(new StartListener[0]);

        // Collected into a set, so an attribute reported by several extractors appears once.
        Set suppressedAttributes =
                (Set) builder.attributesExtractors.stream()
                        .filter(new ErrorPredicate(1))
                        .map(new SwitchFunction(18))
                        .flatMap(new SwitchFunction(19))
                        .collect(Collectors.toSet());

        // The strategy is fixed once in InstrumenterBuilder's static block, so every Instrumenter
        // in the process shares it.
        SpanCustomizer suppressedSpanCustomizer =
                InstrumenterBuilder.SUPPRESSION_STRATEGY.createCustomizer(suppressedAttributes);
        this.customizer = new SpanCustomizerChain(0, suppressedSpanCustomizer);
    }


    /**
     * Ends the operation, adding the end attributes to the operation's span.
     */
    public final void end(MetricsBuilder context, Object request) {
        // Extractors run in registration order into a fresh map. A later extractor setting the
        // same key overwrites an earlier value.
        ContextHolder contextHolder = ContextHolder.of(context);
        AttributeMap attributes = new AttributeMap();
        for (ContextPopulator extractor : attributesExtractors) {
            extractor.extract(attributes, request);
        }
        contextHolder.addAttributes(attributes);
        // A listener array stored in the context at start takes precedence over this instance's
        // own.
        StartListener[] listeners = (StartListener[]) context.get(START_OPERATION_LISTENERS);
        if (listeners == null) {
            listeners = startListeners;
        }
        if (listeners.length != 0) {
            System.nanoTime();
            int last = listeners.length - 1;
            if (last >= 0) {
                StartListener listener = listeners[last];
                // listeners are not supported here and fail with a NullPointerException
                throw null;
            }
        }

        ObjectHolder holder = new ObjectHolder(22, contextHolder);
        // This path always passes a null error, so the default SpanEndingErrorListener records
        // nothing here.
        errorListener.onEnd(holder, request, null);
        // The span is finished last, after end attributes and listeners.
        contextHolder.finish();
    }

    /**
     * Starts a new operation, returning a {@link MetricsBuilder} containing data which can later be
     * used to end the operation via {@link #end(MetricsBuilder, Object)}.
     */
    public final MetricsBuilder start(MetricsBuilder parentContext, Object request) {
        // Throws a NullPointerException if propagators is null.
        this.propagators.getClass();
        String spanName = this.nameExtractor.spanName(request);
        // The span name comes from the request before any attributes exist.
        SessionStateHolder builder = this.tracer.getSession(spanName).open();

        OperationStartListener[] opListeners = operationListeners;
        if (opListeners.length > 0) {
            OperationStartListener opListener = opListeners[0];
            // listeners are not supported here and fail with a NullPointerException
            throw null;
        }
        AttributeMap attributesBuilder = new AttributeMap();
        for (ContextPopulator extractor : attributesExtractors) {
            extractor.inject(attributesBuilder, request);
        }
        if (spanProcessors.length > 0) {
            SpanProcessor spanProcessor = spanProcessors[0];
            // processors are not supported here and fail with a NullPointerException
            throw null;
        }

        // Read from the parent before the child span starts. The span is stored as local root only
        // when the parent's trace context is not remote.
        boolean isContextNew = !((TraceContext) ContextHolder.of(parentContext).context()).remote;
        // Attributes must be set before begin so that the span carries them from its start.
        builder.setAttributes(attributesBuilder);
        ContextHolder span = builder.begin(parentContext).start();
        // Throws a NullPointerException if start returned no span.
        span.getClass();
        MetricsBuilder childContext = parentContext.put(ContextKeys.CONTEXT, span);
        StartListener[] stListeners = this.startListeners;
        if (stListeners.length != 0) {
            System.nanoTime();
            if (stListeners.length > 0) {
                StartListener ln = stListeners[0];
                // listeners are not supported here and fail with a NullPointerException
                throw null;
            }
        }
        // The listener array is replaced only when the parent context already carried one.
        if (childContext.get(START_OPERATION_LISTENERS) != null) {
            childContext = childContext.put(START_OPERATION_LISTENERS, stListeners);
        }
        MetricsBuilder spanContext = isContextNew
                ? childContext.put(LocalRootSpanKeys.LOCAL_ROOT_SPAN_KEY, span) : childContext;
        // The suppression strategy's customizer decides the context that start returns.
        return ((SpanCustomizer) customizer.customizers).customize(spanContext, span);
    }

}
