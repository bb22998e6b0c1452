package app.telemetry;

/**
 * The Kotlin companion object of Telemetry; it holds no members of its own.
 */
public final class TelemetryCompanion {
}
