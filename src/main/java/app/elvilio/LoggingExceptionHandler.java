/*
 * Coroutine exception handler that sends uncaught coroutine failures to TelemetryLogger. The
 * context key is supplied by the caller rather than fixed, and the kind chosen at construction
 * selects the log tag and message.
 */
package app.elvilio;

import app.hardware.usb.ElviLioSession;
import app.telemetry.TelemetryLogger;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final int kind;
    public LoggingExceptionHandler(CoroutineContext.Key<?> key, int kind) {
        super(key);
        this.kind = kind;
    }

    public final void handleException(CoroutineContext context, Throwable throwable) {
        // Kind 0 logs under BinderDispatcher.LOG with a fixed message. Every other kind logs under
        // ElviLioSession.LOG with the throwable in the text.
        switch (this.kind) {
            default: {
                // Both branches pass the throwable along as the cause, with the same trailing
                // argument 4.
                TelemetryLogger.logErrorWithCause(ElviLioSession.LOG, "CoroutineExceptionHandler: " + throwable, throwable, 4);
                break;
            }
            case 0: {
                // Case 0 is the last branch, so having no break causes no fall-through.
                TelemetryLogger.logErrorWithCause(BinderDispatcher.LOG, "Exception occurred in coroutine", throwable, 4);
            }
        }
    }
}
