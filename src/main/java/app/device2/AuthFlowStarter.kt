/*
 * Starts the USB auth flow, running the incognito check inside a tracing span when telemetry
 * exists and without a span otherwise.
 */
package app.device2

import app.telemetry.TelemetryConfigs
import io.opentelemetry.context.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun AppViewModel.startAuthFlow(
    scope: CoroutineScope
) {
    // A reserved host registration stops the flow before any span starts.
    if (hostRegistrationReserved) {
        handler.logMessage("Skip auth flow while InitAuth host registration is pending")
        return
    }
    val telemetry = TelemetryConfigs.currentTelemetry()
    if (telemetry == null) {
        incognitoCheckStep(null, scope)
        return
    }
    val tracer = telemetry.tracer.spanBuilder("startAuthFlow").startSpan()
    try {
        // Failures are recorded on the span and rethrown; the span always ends.
        val metrics = Context.current().with(tracer)
        withContext(MetricsContextElement(metrics)) { incognitoCheckStep(tracer, scope) }
    } catch (ex: Exception) {
        tracer.recordException(ex)
        throw ex
    } finally {
        tracer.end()
    }
}
