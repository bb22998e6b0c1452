package app.auth2

import app.device2.AuthUiFlow
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

// What the add-device dialog's key step (keyAuthCoroutine) asks of the device's auth controller.

/** Outcome of an init authentication with the device's recovery key, as the key step tells the user. */
enum class InitAuthResult {
    SUCCESS,

    /** The device refused the key. */
    WRONG_PIN,

    /** The device's u-disk session is not open (unplugged or busy). */
    DEVICE_BUSY,

    /** The device is in its wrong-key lockout. */
    DEVICE_LOCKED,

    /** Any other failure talking to the device. */
    GENERAL_FAILURE,

    /** The step was cancelled (the dialog went away). */
    CANCELLED,
}

/**
 * Init authentication with the recovery [key] (see [AuthUiFlow.doInitAuth]), telling why it failed: no
 * open u-disk session, a device in lockout, a refused key, or another failure.
 */
suspend fun AuthUiFlow.initAuth(key: ByteArray): InitAuthResult {
    val flow = runCatching { sessionProvider.getAuthFlow() }.getOrNull() ?: return InitAuthResult.DEVICE_BUSY
    val lockedUntil = flow.getLockoutFlow().value
    if (lockedUntil != null && lockedUntil.after(Date())) return InitAuthResult.DEVICE_LOCKED
    return try {
        if (doInitAuth(key)) InitAuthResult.SUCCESS else InitAuthResult.WRONG_PIN
    } catch (e: CancellationException) {
        InitAuthResult.CANCELLED
    } catch (e: Exception) {
        InitAuthResult.GENERAL_FAILURE
    }
}

/** The device's auth session switch: off while the device is being reset, so it no longer counts as bound. */
class AuthSessionState(private val flow: AuthUiFlow) {
    var enabled: Boolean
        get() = flow.bindingSucceeded
        set(value) {
            flow.bindingSucceeded = value
        }
}

val AuthUiFlow.sessionState: AuthSessionState
    get() = AuthSessionState(this)

/**
 * The bind password check as a coroutine block: [password] is checked on the device (StartCheck); a
 * refused password restarts or resets the flow (see app.device2.SessionStartCheckTask). True when accepted.
 */
class SessionStartCheckTask(private val repository: AuthUiFlow, private val password: String?) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = app.device2.SessionStartCheckTask(repository, password)
}

/** What the device answers on its auth support, as the key step branches on it (see b_2.X). */
enum class AuthSupportMode {
    /** Incognito (memory-only) mode not chosen yet: the user picks the device mode. */
    MODE_SELECTION,

    /** Incognito mode on: standalone authentication. */
    STANDALONE,

    /** Neither: the legacy tab flow (PIN setup) goes on. */
    LEGACY,
}
