package app.telemetry;

import java.util.Collection;

/**
 * Hands a collection of spans to the exporter and returns its result. The variant only changes the
 * label passed with the argument; both branches export the same way.
 */
public final class SpanExportAction implements O5.b_2 {
    public final int variant;
    public final H4.a exporter;

    public SpanExportAction(H4.a spanExportClient, int variation) {
        this.variant = variation;
        this.exporter = spanExportClient;
    }

    @Override
    public final Object k(Object obj) {
        int variation = this.variant;
        Collection collection = (Collection) obj;
        // Any variant other than 0 takes the default branch, so no variant value is rejected.
        switch (variation) {
            case 0:
                P5.i_2.e(collection, "it");
                W4.c_2 exportResult = this.exporter.c(collection);
                P5.i_2.d(exportResult, "export(...)");
                return exportResult;
            default:
                Collection collection2 = collection;
                P5.i_2.e(collection2, "spans");
                W4.c_2 exportResult2 = this.exporter.c(collection2);
                P5.i_2.d(exportResult2, "export(...)");
                return exportResult2;
        }
    }
}
