package app.telemetry;

public final class SelectorFunction implements O5.b_2 {
    public final int variant;
    public final TelemetryInitializer source;

    public SelectorFunction(TelemetryInitializer telemetryApp, int variation) {
        this.variant = variation;
        this.source = telemetryApp;
    }

    @Override
    public final Object k(Object obj) {
        int variation = this.variant;
        // The argument is only cast, never read, so the return depends on the variant alone. A
        // value of the wrong type throws ClassCastException.
        switch (variation) {
            case 0:
                u5.c_2 spanData = (u5.c_2) obj;
                return this.source.radioRouter;
            default:
                c5.d_2 logData = (c5.d_2) obj;
                return this.source.logsMachine;
        }
    }
}
