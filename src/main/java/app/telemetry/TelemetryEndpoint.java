package app.telemetry;

/**
 * The OTLP/HTTP collector the stored logs and spans are sent to. The code's own endpoints are the
 * defaults; the system property "elvilio.telemetryUrl" (a base URL such as http://127.0.0.1:4318)
 * points runs and tests at another collector, the signal's path (/v1/logs, /v1/traces) appended.
 */
public final class TelemetryEndpoint {
    public static final String PROPERTY = "elvilio.telemetryUrl";

    private TelemetryEndpoint() {}

    public static String resolve(String defaultEndpoint, String path) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty()) {
            return defaultEndpoint;
        }
        return base.endsWith("/") ? base.substring(0, base.length() - 1) + path : base + path;
    }
}
