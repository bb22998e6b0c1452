/*
 * Wraps an OTLP HTTP span exporter as a one-argument function. invoke casts its argument to a
 * Collection of spans, hands it to the exporter's export, and returns the CompletableResultCode,
 * which the caller can wait on or check.
 */
package app.telemetry;

import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporter;
import java.util.Collection;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SpanExportAction implements Function1 {
    public final int variant;
    public final OtlpHttpSpanExporter exporter;

    public SpanExportAction(OtlpHttpSpanExporter spanExportClient, int variation) {
        this.variant = variation;
        this.exporter = spanExportClient;
    }

    @Override
    public final Object invoke(Object obj) {
        int variation = this.variant;
        // An argument that is not a Collection fails here with ClassCastException before anything
        // is exported. The variant only changes the string passed beside it.
        Collection collection = (Collection) obj;
        switch (variation) {
            case 0:
                P5.i_2.e(collection, "it");
                CompletableResultCode exportResult = this.exporter.export(collection);
                P5.i_2.d(exportResult, "export(...)");
                return exportResult;
            default:
                Collection collection2 = collection;
                P5.i_2.e(collection2, "spans");
                CompletableResultCode exportResult2 = this.exporter.export(collection2);
                P5.i_2.d(exportResult2, "export(...)");
                return exportResult2;
        }
    }
}
