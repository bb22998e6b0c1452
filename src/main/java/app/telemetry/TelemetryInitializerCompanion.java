package app.telemetry;

/**
 * The Kotlin companion object of TelemetryInitializer; its functions are compiled into TelemetryConfigs.
 */
public final class TelemetryInitializerCompanion {
}
