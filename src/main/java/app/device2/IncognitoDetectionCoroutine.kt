/*
 * Picks an incognito detection state while holding the view model's mutex, so only one detection
 * runs at a time. A reserved host registration returns secondary. A missing auth flow, a failed
 * replug or a failed state load returns tertiary. A failed global auth returns primary. Otherwise
 * the loaded state is wrapped in Detected.
 */
package app.device2

import android.util.Log
import app.telemetry.TelemetryLogger
import java.util.concurrent.CancellationException

suspend fun IncognitoDetectionCoroutine(fragment: AppViewModel): AddDeviceState {
    return with(fragment.mutex) {
        lock()

        try {
            if (fragment.hostRegistrationReserved) {
                TelemetryLogger.logMessage(
                    fragment.logger,
                    "Skip incognito mode detection because InitAuth session is reserved"
                )
                // Returns before touching the auth flow, so a reserved session is never replugged
                // or sent global auth.
                return DetectionStates.secondary
            }

            val authFlow = fragment.sessionProvider.getAuthFlow()
            if (authFlow == null || !authFlow.replug()) {
                return DetectionStates.tertiary
            }

            try {
                authFlow.sendGlobalAuth()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("AuthUiFlow", "global authentication failed while detecting incognito mode", e)
                return DetectionStates.primary
            }

            val result = try {
                authFlow.loadState();
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("AuthUiFlow", "query incognito mode on connect failed", e)
                return DetectionStates.tertiary
            }

            Detected(result)
        } finally {
            // The unlock sits in finally so every early return and thrown exception releases the
            // mutex.
            unlock()
        }
    }
}
