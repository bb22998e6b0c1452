package logging;

import app.telemetry.TelemetryLogger;

/**
 * The telemetry logger under the name the flash-transfer parser and stream use; its static debug, warn and error
 * helpers are TelemetryLogger's.
 */
public class Logger extends TelemetryLogger {
    public Logger(String tag) {
        super(tag);
    }
}
