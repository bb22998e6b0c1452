package app.telemetry.instrumenter;

import app.transport.ObjectHolder;
import io.opentelemetry.api.trace.Span;

public final class SpanEndingErrorListener implements OperationEndListener {
    public static final SpanEndingErrorListener INSTANCE = new SpanEndingErrorListener();

    @Override
    public final void onEnd(ObjectHolder holder, Object request, Throwable error) {
        // A null error leaves the span untouched. Otherwise the holder's value must be a
        // ContextHolder.
        if (error != null) {
            Span contextHolder = (Span) holder.value;
            contextHolder.recordException(error);
        }
    }
}
