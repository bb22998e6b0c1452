package app.telemetry;

public abstract class TelemetryConstants {
    public static final TelemetryCompanion Companion = new TelemetryCompanion();
    /**
     * Created once when the class loads, so every user shares this instance.
     */
    public static final Z3.e_2 deviceSessionSpan = new Z3.e_2("plugos-device-session-span", 0);
}
