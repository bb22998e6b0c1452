/*
 * Adapts an OTLP HTTP log exporter to a Kotlin one-argument function. invoke casts its argument to
 * a collection of log records, passes it to the exporter and returns the exporter's
 * CompletableResultCode, which the caller can wait on or observe.
 */
package app.telemetry;

import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.exporter.otlp.http.logs.OtlpHttpLogRecordExporter;
import java.util.Collection;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LogExportAction implements Function1 {
    public final int variant;
    public final OtlpHttpLogRecordExporter exporter;

    public LogExportAction(OtlpHttpLogRecordExporter logExportClient, int variation) {
        this.variant = variation;
        this.exporter = logExportClient;
    }

    @Override
    public final Object invoke(Object obj) {
        int variation = this.variant;
        Collection collection = (Collection) obj;
        switch (variation) {
            case 0:
                // Variant 0 and every other value export in the same way; they differ only in the
                // parameter name reported if the collection is null.
                Intrinsics.checkNotNullParameter(collection, "it");
                CompletableResultCode exportResult = this.exporter.export(collection);
                // A null result from export fails here with an exception rather than reaching the
                // caller.
                Intrinsics.checkNotNullExpressionValue(exportResult, "export(...)");
                return exportResult;
            default:
                Collection collection2 = collection;
                Intrinsics.checkNotNullParameter(collection2, "logs");
                CompletableResultCode exportResult2 = this.exporter.export(collection2);
                Intrinsics.checkNotNullExpressionValue(exportResult2, "export(...)");
                return exportResult2;
        }
    }
}
