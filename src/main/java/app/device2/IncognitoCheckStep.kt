/*
 * Checks a newly connected USB device and routes to the next step: it resets the binding flags,
 * starts host auth, then either completes binding at once for a known persistent device or sends
 * global authentication and queries the incognito state. Each follow-up step is launched on
 * rootViewModel.viewModelScope, not awaited.
 */
package app.device2

import android.util.Log
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun AppViewModel.incognitoCheckStep(tracer: ContextHolder?, scope: CoroutineScope) {
    bindingSucceeded = false
    rootViewModel.viewModelScope.launch { hostAuthStart() }
    rootViewModel.initialized = false
    // A thrown error and a connection that is not ready both lead to usbFailureHandler.
    val connection = runCatching { sessionProvider.getAuthFlow() }.getOrNull()
    if (connection == null || !connection.isReady()) {
        rootViewModel.viewModelScope.launch { usbFailureHandler() }
        return
    }
    val usbSerial = runCatching { sessionProvider.usbDevice.serialNumber }.getOrNull()
    // A serial that matches a persistent session skips authentication, with didSwitch false.
    if (usbSerial != null && rootViewModel.sessionsState.value.any {
            it.serialNumber == usbSerial && it.isPersistent
        }
    ) {
        completeBinding(didSwitch = false)
        return
    }
    val globalAuthCompleted = try {
        connection.sendGlobalAuth()
        true
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (e: Exception) {
        Log.w("AuthUiFlow", "global authentication failed before incognito mode query", e)
        rootViewModel.viewModelScope.launch { hostAuthFailStep() }
        false
    }
    if (!globalAuthCompleted) return
    val didSwitch = try {
        val state = connection.loadState()
        Log.i("AuthUiFlow", "Incognito mode after USB connection: $state")
        // ENABLED hands off to foundDeviceStep without completing binding; otherwise didSwitch is
        // true only for NOT_SET.
        if (state == Flags.IncognitoResult.ENABLED) {
            connection.syncRtc()
            connection.refreshDeviceState()
            rootViewModel.viewModelScope.launch { foundDeviceStep() }
            return
        }
        state == Flags.IncognitoResult.NOT_SET
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (e: Exception) {
        Log.w("AuthUiFlow", "query incognito mode failed", e)
        rootViewModel.viewModelScope.launch { usbFailureHandler() }
        return
    }
    completeBinding(didSwitch = didSwitch)
}
