package app.telemetry;

import java.util.Collection;

/**
 * Hands a collection of logs to the exporter and returns its result. The variant only changes the
 * label passed with the argument; both branches call the exporter the same way.
 */
public final class LogExportAction implements O5.b_2 {
    public final int variant;
    public final G4.b_2 exporter;

    public LogExportAction(G4.b_2 logExportClient, int variation) {
        this.variant = variation;
        this.exporter = logExportClient;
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
                P5.i_2.e(collection2, "logs");
                W4.c_2 exportResult2 = this.exporter.c(collection2);
                P5.i_2.d(exportResult2, "export(...)");
                return exportResult2;
        }
    }
}
