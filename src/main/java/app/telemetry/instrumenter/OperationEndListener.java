package app.telemetry.instrumenter;

import app.transport.ObjectHolder;

/**
 * Instrumenter.end calls this after end attributes are added and before the span finishes.
 */
public interface OperationEndListener {
    // the holder wraps the span of the ending operation
    void onEnd(ObjectHolder holder, Object request, Throwable error);
}
