/*
 * Maps an exporter argument to the matching exporter held by a TelemetryInitializer. Variant 0
 * casts the argument to SpanExporter and returns spanExporter; any other variant casts to
 * LogRecordExporter and returns logExporter. The argument itself is discarded, and one of the
 * wrong type throws ClassCastException.
 */
package app.telemetry;

import io.opentelemetry.sdk.logs.export.LogRecordExporter;
import io.opentelemetry.sdk.trace.export.SpanExporter;

import kotlin.jvm.functions.Function1;

public final class SelectorFunction implements Function1 {
    public final int variant;
    public final TelemetryInitializer source;

    public SelectorFunction(TelemetryInitializer telemetryApp, int variation) {
        this.variant = variation;
        this.source = telemetryApp;
    }

    @Override
    public final Object invoke(Object obj) {
        int variation = this.variant;
        switch (variation) {
            case 0:
                SpanExporter spanData = (SpanExporter) obj;
                return this.source.spanExporter;
            default:
                LogRecordExporter logData = (LogRecordExporter) obj;
                return this.source.logExporter;
        }
    }
}
