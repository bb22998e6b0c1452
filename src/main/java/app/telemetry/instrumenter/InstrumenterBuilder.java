package app.telemetry.instrumenter;

import app.auth.ActivityCallbacks;
import app.net.ErrorPredicate;
import A4.SwitchFunction;
import L4.SchemaUrlRegistry;
import U4.OpenTelemetryApi;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public final class InstrumenterBuilder {

    public static final Logger LOGGER = Logger.getLogger(InstrumenterBuilder.class.getName());

    /**
     * Chosen once per process when the class loads. Changing the property or variable later has no
     * effect.
     */
    public static final SpanSuppressionStrategy SUPPRESSION_STRATEGY;

    static {
        String strategyProperty = System.getProperty("otel.instrumentation.experimental.span-suppression-strategy");
        if (strategyProperty == null) {
            // The variable name is derived from the property name, giving
            // OTEL_INSTRUMENTATION_EXPERIMENTAL_SPAN_SUPPRESSION_STRATEGY.
            strategyProperty = System.getenv("otel.instrumentation.experimental.span-suppression-strategy"
                    .toUpperCase(Locale.ROOT)
                    .replace('-', '_')
                    .replace('.', '_'));
        }
        SpanSuppressionStrategy fallback = SpanSuppressionStrategy.NONE;

        // An absent setting means semconv. Matching ignores case, so "SPAN-KIND" selects
        // SPAN_KIND, while any unrecognised value such as "spankind" falls back to SEMCONV.
        String strategyName = strategyProperty == null ? "semconv" : strategyProperty;
        strategyName = strategyName.toLowerCase(Locale.ROOT);
        switch (strategyName) {
            case "none":
                SUPPRESSION_STRATEGY = SpanSuppressionStrategy.NONE;
                break;
            case "span-kind":
                SUPPRESSION_STRATEGY = SpanSuppressionStrategy.SPAN_KIND;
                break;
            default:
                SUPPRESSION_STRATEGY = SpanSuppressionStrategy.SEMCONV;
                break;
        }
    }

    public final OpenTelemetryApi openTelemetry;

    public final String instrumentationName;

    public final SpanNameExtractor spanNameExtractor;
    public final String schemaUrl;

    public final ArrayList operationListeners =
            new ArrayList();
    public final ArrayList attributesExtractors =
            new ArrayList();
    public final ArrayList spanProcessors = new ArrayList();
    public final ArrayList runtimeListeners =
            new ArrayList();
    public final ArrayList customizers =
            new ArrayList();

    public ActivityCallbacks attributesHolder = new ActivityCallbacks(22);
    /**
     * Default listener that records the error on the span when an error is passed.
     */
    public OperationEndListener errorListener = SpanEndingErrorListener.INSTANCE;

    public final CompletionExceptionProbe probe = CompletionExceptionProbe.INSTANCE;

    public InstrumenterBuilder(
            OpenTelemetryApi openTelemetry,
            String instrumentationName,
            SpanNameExtractor spanNameExtractor) {
        this.openTelemetry = openTelemetry;
        this.instrumentationName = instrumentationName;
        this.spanNameExtractor = spanNameExtractor;
        // Looked up by instrumentation name in a shared cache, so builders with the same name
        // reuse the cached value.
        this.schemaUrl =
                (String) SchemaUrlRegistry.cache.computeIfAbsent(
                        instrumentationName, new SwitchFunction(22));
    }

    /**
     * Returns a URL only when the extractors agree on exactly one. Equal URLs collapse in the set,
     * so two extractors reporting the same URL count as one. No URL, or two different ones, gives
     * null, and the second case also logs a warning.
     */
    public final String resolveSchemaUrl() {
        Set schemaUrlsFromContextPopulators =
                (Set) this.attributesExtractors.stream()
                        .filter(new ErrorPredicate(2))
                        .map(new SwitchFunction(20))
                        .flatMap(new SwitchFunction(21))
                        .collect(Collectors.toSet());

        switch (schemaUrlsFromContextPopulators.size()) {
            case 0:
                return null;
            case 1:
                return (String) schemaUrlsFromContextPopulators.iterator().next();
            default:
                InstrumenterBuilder.LOGGER.log(
                        Level.WARNING,
                        "Multiple schemaUrls were detected: {0}. The built Instrumenter will have no schemaUrl assigned.",
                        schemaUrlsFromContextPopulators);
                return null;
        }
    }
}
