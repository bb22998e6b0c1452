/*
 * Holds a shared companion instance and a named context key for a device-session span.
 */
package app.telemetry;

import io.opentelemetry.context.ContextKey;

public abstract class TelemetryConstants {
    public static final TelemetryCompanion Companion = new TelemetryCompanion();
    public static final ContextKey deviceSessionSpan = ContextKey.named("plugos-device-session-span");
}
