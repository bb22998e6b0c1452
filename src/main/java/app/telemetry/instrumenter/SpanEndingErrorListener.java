package app.telemetry.instrumenter;

import app.transport.ObjectHolder;
import W3.ContextHolder;

public final class SpanEndingErrorListener implements OperationEndListener {
    public static final SpanEndingErrorListener INSTANCE = new SpanEndingErrorListener();

    @Override
    public final void onEnd(ObjectHolder holder, Object request, Throwable error) {
        // A null error leaves the span untouched. Otherwise the holder's value must be a
        // ContextHolder.
        if (error != null) {
            ContextHolder contextHolder = (ContextHolder) holder.value;
            contextHolder.recordError();
        }
    }
}
