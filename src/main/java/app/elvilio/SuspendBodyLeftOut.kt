// Left out of the build for good: first-commit text of two SuspendBody cases, as it stood.
// - Case 3 ("prepare password auth") was written against an AuthFlow shape the app no longer has (retries as a
//   function, a password slot on the auth result, a counter on the session, the lockout emitted through the
//   device); SuspendBody's case 3 now reads the lockout through AuthFlow.refreshLockout, and AuthFlow.login sets
//   the password.
// - Case 11 was OpenTelemetry-Android's RUM builder body, started only by the RUM builder block that stands left out
//   in app/telemetry/TelemetryRumBuilderBlock.java; TelemetryInitializer now exports with DiskExportTask.
package app.elvilio

import android.util.Log
import app.events.RemoteCallLike
import app.hardware.usb.AuthFlow
import app.telemetry.TelemetryInitializer
import java.util.Date
import usb.auth.AuthSession

private class SuspendBodyLeftOut(private val target: Any) {
private suspend fun runCase3(): Any? {
    val flow = target as AuthFlow
    val existing = flow.session
    try {
        val currentRetries = flow.retries()
        val authResult = flow.authResult
        // One retry uses challenge slot 1, two or more use slot 2, and zero or fewer leave the
        // password unchanged.
        if (currentRetries == 1) {
            existing.setPassword(authResult.controlOf().readSlot(existing.challenge(1)))
        } else if (flow.retries() >= 2) {
            existing.setPassword(authResult.controlOf().readSlot(existing.challenge(2)))
        }
    } catch (e: Exception) {
        Log.w("AuthFlow", "prepare password auth fail", e)
        // The failure is logged and then rethrown, so no expiry is emitted for a failed attempt.
        throw e
    }
    // A zero counter means no expiry is known
    val counter = existing.counter?.takeUnless { it.toLong() == 0L }
    val seconds = if (counter != null) AuthSession.getCounterValue(counter.toLong()) else 0L
    // Seconds become milliseconds for Date, so 60 seconds gives Date(60000).
    flow.device.emit(if (seconds != 0L) Date(seconds * 1000L) else null)
    return Unit
}

private suspend fun runCase11(): Nothing {
    val initializer = target as TelemetryInitializer
    // Collecting never completes normally, so this case only ends by throwing.
    initializer.instance.collect(RemoteCallLike(12, initializer))
}
}
