/*
 * Runs the host-side authentication exchanges with an attached USB device over a native
 * AuthSession handle. Most exchanges are one round: bytes read through the handle are passed to
 * device.getSession().encrypt, and the answer is written back through the handle. Every native
 * call first checks that the handle is non-null and nonzero. Without one, an empty array is still
 * sent and the write is skipped. Shared state is the AuthSession, the cached version, the lockout
 * flow and device.deviceState, which failures either set to DEAD or re-read from the device.
 */
package app.hardware.usb

import android.app.Application
import android.util.Log
import app.errors.SessionNotReadyException
import Flags.AuthPhase
import Flags.PasswordType
import app.telemetry.TelemetryConfigs
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.setup.PinSetupState
import java.util.Date
import kotlinx.coroutines.withContext
import io.opentelemetry.context.Context as TraceContext
import io.opentelemetry.context.ContextStorage as TraceContextStorage
import usb.auth.AuthSession

class AuthFlow(
    val device: UsbSession,
    application: Application
) {
    val log = TelemetryLogger("AuthFlow")
    /**
     * Built from the primary session's label and the app's files directory, so getSession must
     * already have a primary session when this class is constructed, or it throws
     * IllegalStateException.
     */
    @JvmField val session = AuthSession(device.getSession().label, application.filesDir.absolutePath)

    /**
     * -1 means not yet read. Only a positive value short-circuits getVersion, so a 0 from a
     * missing handle is read again on the next call.
     */
    var versionCache = -1

    val authResult = MutableStateFlow<Any?>(null)

    var retries: Int = 0

    companion object

    /**
     * True while the auth session over the device's u-disk is open (incognitoCheckStep reports a USB failure
     * otherwise). Whether this phone holds a host credential for the device is session.isReady().
     */
    fun isReady(): Boolean = handle() != null

    /**
     * Maps AuthSession.getRetryCount: 1 is password, 2 is PIN and 3 is pattern. A missing handle
     * or any other value gives NONE.
     */
    fun getLockType(): PasswordType {
        // a handle of 0 is treated like a missing handle
        return when (session.handle?.takeIf { it != 0L }?.let { AuthSession.getRetryCount(it) } ?: 0) {
            1 -> PasswordType.PASSWORD
            2 -> PasswordType.PIN
            3 -> PasswordType.PATTERN
            else -> PasswordType.NONE
        }
    }

    /**
     * Refreshes the device state first; if that fails, the device goes into u-disk-only mode and
     * the exception propagates, so the PIN state is never requested.
     */
    suspend fun loadState() = withContext(Dispatchers.IO) {
        refreshDeviceState()
        session.getPinState(device.getSession().encrypt(session.buildIncognitoRequest()))
    }

    /**
     * Registers the host, then runs host authentication, returning true only when every stage
     * returns SUCCESS. With byInit and completeBindingMode both false as set here, the public-key
     * write path runs and the binding-mode stage is skipped.
     */
    suspend fun addDevice(data: String): Boolean {
        val byInit = false
        val completeBindingMode = false
        return withContext(Dispatchers.IO) {
            val session = session

            try {
                // 添加设备
                if (byInit) {
                    val combined = session.handle?.takeIf { it != 0L }?.let {
                        AuthSession.transformData(it, data.toByteArray(Charsets.UTF_8))
                    } ?: ByteArray(0)

                    val encrypted = device.getSession().encrypt(combined)
                    session.handle?.takeIf { it != 0L }?.let {
                        AuthSession.writeStatus(it, encrypted)
                    }
                } else {
                    val combined = session.handle?.takeIf { it != 0L }?.let {
                        AuthSession.encryptData(it, data.toByteArray(Charsets.UTF_8))
                    } ?: ByteArray(0)

                    val encrypted = device.getSession().encrypt(combined)
                    session.handle?.takeIf { it != 0L }?.let {
                        AuthSession.writePublicKey(it, encrypted)
                    }
                }
            } catch (e: Exception) {
                val result = BindingResult.REGISTER_HOST_FAILED
                log.logErrorWithCause(
                    "addDevice failed: stage=REGISTER_HOST, result=$result, byInit=$byInit, completeBindingMode=$completeBindingMode, deviceState=${device.deviceState}",
                    e
                )
                return@withContext result
            }
            if (completeBindingMode) {
                if (!setBindingMode()) {
                    val result = BindingResult.SET_BINDING_MODE_FAILED
                    log.logErrorWithCause(
                        "addDevice failed: stage=SET_BINDING_MODE, result=$result, byInit=$byInit, completeBindingMode=$completeBindingMode, deviceState=${device.deviceState}"
                    )
                    return@withContext result
                }
            }

            // sendHostAuth throws SessionNotReadyException when no host credential is held; that
            // also lands here as HOST_AUTH_FAILED.
            try {
                sendHostAuth()
            } catch (e: Exception) {
                val result = BindingResult.HOST_AUTH_FAILED
                log.logErrorWithCause(
                    "addDevice failed: stage=HOST_AUTH, result=$result, byInit=$byInit, completeBindingMode=$completeBindingMode, deviceState=${device.deviceState}",
                    e
                )
                return@withContext result
            }

            // The BindingResult from withContext is compared with SUCCESS below to give the
            // Boolean result.
            BindingResult.SUCCESS
        } == BindingResult.SUCCESS
    }

    /**
     * Request and confirm must go in this order. Any failure marks the device DEAD and is
     * rethrown, so the caller sees it.
     */
    fun sendGlobalAuth() {
        try {
            session.handleGlobalAuthResponse(device.getSession().encrypt(session.buildGlobalAuthRequest()))
            session.handleGlobalAuthConfirmResponse(device.getSession().encrypt(session.buildGlobalAuthConfirm()))
        } catch (e: Exception) {
            Log.w("AuthFlow", "global auth failed", e)
            device.deviceState = AuthPhase.DEAD
            throw e
        }
    }

    /**
     * Precondition: session.isReady(). It runs two rounds, serial to encrypted blob and vendor
     * data to policy. Unlike sendGlobalAuth, a failure is logged and rethrown without changing the
     * device state.
     */
    fun sendHostAuth() {
        val session = session
        if (!session.isReady()) {
            throw SessionNotReadyException()
        }
        try {
            val blob = device.getSession().encrypt(
                session.handle?.takeIf { it != 0L }?.let { handle -> AuthSession.readSerial(handle) } ?: ByteArray(0))
            session.handle?.takeIf { it != 0L }?.let {
                AuthSession.writeEncryptedBlob(it, blob)
            }
            val policy = device.getSession().encrypt(
                session.handle
                    ?.takeIf { it != 0L }
                    ?.let { handle -> AuthSession.readVendorData(handle) }
                    ?: ByteArray(0)
            )
            session.handle?.takeIf { it != 0L }?.let {
                AuthSession.writePolicy(it, policy)
            }
        } catch (e: Exception) {
            Log.w("AuthFlow", "host auth failed", e)
            throw e
        }
    }

    /**
     * A single write of the caller's bytes, passed through the cipher. It does nothing when there
     * is no handle.
     */
    suspend fun sendBytes(verifyData: ByteArray) = withContext(Dispatchers.IO) {
        session.handle?.takeIf { it != 0L }?.let {
            AuthSession.writeResponse(it, device.getSession().encrypt(verifyData))
        }
    }

    /**
     * Example: if verifyCode returns 3, that value is cached and later calls return 3 without
     * talking to the device. A missing handle yields 0, which is not cached. An exception stores
     * 1, which then stays cached.
     */
    fun getVersion(): Int {
        val session = session
        if (versionCache > 0) return versionCache
        try {
            val verifyCode = device.getSession().encrypt(
                session.handle?.takeIf { it != 0L }?.let {
                    AuthSession.readEncryptedBlob(it)
                } ?: ByteArray(0))
            versionCache = session.handle?.takeIf { it != 0L }?.let {
                AuthSession.verifyCode(it, verifyCode)
            } ?: 0
        } catch (e: Exception) {
            Log.w("AuthFlow", "get version fail", e)
            versionCache = 1
        }
        return versionCache
    }

    /**
     * On failure, enterUdiskOnlyMode emits true on udiskOnlyFlow and closes the whole UsbSession
     * before the exception is rethrown.
     */
    suspend fun refreshDeviceState() {
        val session = session
        try {
            device.deviceState = session.parseDeviceState(
                device.getSession().encrypt(session.buildDeviceStateRequest()))
            // The state carries the lockout after wrong entries: the unlock screens read it (lockoutUntil)
            refreshLockout()
        } catch (e: Exception) {
            Log.w("AuthFlow", "refresh device state failed", e)
            device.enterUdiskOnlyMode()
            throw e
        }
    }

    /**
     * Sends the same replug request as replug, but on the IO dispatcher, and reports failure as
     * false after marking the device DEAD.
     */
    private suspend fun setBindingMode(): Boolean = withContext(Dispatchers.IO) {
        val session = session
        try {
            val request = device.getSession().encrypt(session.buildReplugRequest())
            session.handleReplugResponse(request)
            true
        } catch (e: Exception) {
            Log.w("AuthFlow", "setBindingMode failed", e)
            device.deviceState = AuthPhase.DEAD
            false
        }
    }

    /**
     * Returns true only when handleReplugResponse completes. A replug failure is logged and
     * recorded rather than thrown; only an exception raised while handling that failure is
     * rethrown.
     */
    fun replug(): Boolean {
        val telemetry = TelemetryConfigs.currentTelemetry()
        var replugged = false
        val session = session
        if (telemetry == null) {
            try {
                val result = device.getSession().encrypt(session.buildReplugRequest())
                session.handleReplugResponse(result)
                replugged = true
            } catch (e: Exception) {
                Log.w("AuthFlow", "replug failed", e)
                device.deviceState = AuthPhase.DEAD
            }
        } else {
            // the replug runs inside a "replug" span made current for its duration
            val span = telemetry.tracer.spanBuilder("replug").startSpan()
            val context = TraceContext.current().with(span)
            // The returned scope must be closed to restore the previous context. The finally block
            // ends the span and closes the scope even when an exception escapes.
            val scope = TraceContextStorage.get().attach(context)
            try {
                val result = device.getSession().encrypt(session.buildReplugRequest())
                session.handleReplugResponse(result)
                replugged = true
            } catch (e: Exception) {
                try {
                    span.recordException(e)
                    Log.w("AuthFlow", "replug failed", e)
                    device.deviceState = AuthPhase.DEAD
                } catch (e2: Exception) {
                    span.recordException(e2)
                    throw e2
                }
            } finally {
                span.end()
                scope.close()
            }
        }
        return replugged
    }

    /**
     * Reads a response through the handle, passes it through the cipher and writes it back.
     * Failures are only logged and leave the device state unchanged.
     */
    fun syncRtc() {
        try {
            val current = device.getSession().encrypt(
                session.handle?.takeIf { it != 0L }?.let {
                    AuthSession.readResponse(it)
                } ?: ByteArray(0))
            session.handle?.takeIf { it != 0L }?.let {
                AuthSession.writeResponse(it, current)
            }
        } catch (e: Exception) {
            Log.w("AuthFlow", "sync rtc failed", e)
        }
    }

    /** The open native handle, or null when the session is closed (as every call above checks). */
    private fun handle(): Long? = session.handle?.takeIf { it != 0L }

    /** One request/answer round: [read] builds the request natively, [write] takes the answer. */
    private fun round(read: (Long) -> ByteArray?, write: (Long, ByteArray) -> Unit) {
        // The handle is read again before the write, so if the session closed in between, the
        // answer is dropped rather than written.
        val answer = device.getSession().encrypt(handle()?.let(read) ?: ByteArray(0))
        handle()?.let { write(it, answer) }
    }

    /**
     * Set by refreshLockout and cleared by a successful login.
     */
    private val lockout = MutableStateFlow<Date?>(null)

    /** When the device's lockout after wrong entries ends; null when it is not locked out. */
    fun getLockoutFlow(): StateFlow<Date?> = lockout

    fun passwordType(): PasswordType = getLockType()

    /** Reads when the device's lockout ends (epoch seconds; 0 none) into the lockout flow. */
    fun refreshLockout() {
        // Example: a counter of 120 seconds becomes Date(120000) milliseconds. A value of 0 or
        // less, or a missing handle, gives null, meaning not locked out.
        val until = handle()?.let { AuthSession.getCounterValue(it) } ?: 0L
        lockout.value = if (until > 0) Date(until * 1000) else null
    }

    /**
     * Checks the 6-character bind password against the device before the host is registered;
     * false (and the device state re-read) when the device rejects it.
     */
    fun StartCheck(password: String?): Boolean {
        // A null password returns false without any device traffic. setSecret must come first,
        // because the round's request is read back through getSecret.
        if (password == null) return false
        return try {
            session.setSecret(password.toByteArray(Charsets.UTF_8))
            round({ session.getSecret() }, { h, answer -> AuthSession.writeSalt(h, answer) })
            true
        } catch (e: Exception) {
            Log.w("AuthFlow", "start check failed", e)
            // A failure to re-read the state is swallowed here, unlike refreshDeviceState, which
            // would switch to u-disk-only mode.
            runCatching { device.deviceState = session.parseDeviceState(device.getSession().encrypt(session.buildDeviceStateRequest())) }
            false
        }
    }

    /** Init authentication with the device's recovery key (add-device wizard and restore). */
    fun doInitAuth(key: ByteArray): Boolean {
        // The root key is set before the serial round so that the sealed data written back
        // corresponds to it. Any exception gives false.
        return try {
            session.setRootKey(key)
            round({ session.getSerial() }, { h, answer -> AuthSession.writeSealedData(h, answer) })
            true
        } catch (e: Exception) {
            Log.w("AuthFlow", "init auth failed", e)
            false
        }
    }

    /**
     * Unlock with PIN, pattern or password: the secret goes to the device tagged by its type; a
     * wrong one is counted by the device, whose lockout is then read. Same rounds as the password
     * coroutine: firmware info, metadata, lock check, challenge.
     */
    suspend fun login(type: PasswordType, secret: ByteArray): Boolean = withContext(Dispatchers.IO) {
        // The steps run in order and each depends on the previous round. The challenge round runs
        // only when isLocked returns true; a false result or a missing handle throws "Password
        // mismatch", which the catch turns into false.
        try {
            session.setPassword(type, secret)
            round({ AuthSession.getFirmwareVersion(it) }, { hh, answer -> AuthSession.writeMetadata(hh, answer) })
            round({ AuthSession.readMetadata(it) }, { hh, answer -> AuthSession.writeKeyState(hh, answer) })
            if (handle()?.let { AuthSession.isLocked(it) } != true) throw RuntimeException("Password mismatch")
            round({ AuthSession.readChallenge(it) }, { hh, answer -> AuthSession.writeChallenge(hh, answer) })
            lockout.value = null
            true
        } catch (e: Exception) {
            Log.w("AuthFlow", "password auth failed", e)
            try {
                // After any failure, the state and lockout are re-read so that the unlock screens
                // can show the device's new lockout; errors here are only logged.
                device.deviceState = session.parseDeviceState(device.getSession().encrypt(session.buildDeviceStateRequest()))
                refreshLockout()
            } catch (e2: Exception) {
                Log.w("AuthFlow", "refresh device state failed", e2)
            }
            false
        }
    }

    /** After the unlock: true when the device released its key, so its OS boots. */
    suspend fun boot(): Boolean = withContext(Dispatchers.IO) {
        // No exchange is made: true only with an open handle whose isLocked returns true.
        handle()?.let { AuthSession.isLocked(it) } == true
    }

    /**
     * Factory reset after an init authentication with the recovery key (recovery phase): the
     * device wipes itself; false when it refuses.
     */
    fun factoryReset(): Boolean {
        return try {
            // One round, sealed data to root key. Any exception, including one from a missing
            // primary session, gives false.
            round({ AuthSession.readSealedData(it) }, { h, answer -> AuthSession.writeRootKey(h, answer) })
            true
        } catch (e: Exception) {
            Log.w("AuthFlow", "factory reset failed", e)
            false
        }
    }

    /** User authentication of a bound host (no secret typed): the device releases its key and boots. */
    fun authenticate(): Boolean {
        // One challenge round, then the same isLocked check as boot.
        return try {
            round({ AuthSession.readChallenge(it) }, { h, answer -> AuthSession.writeChallenge(h, answer) })
            handle()?.let { AuthSession.isLocked(it) } == true
        } catch (e: Exception) {
            Log.w("AuthFlow", "user auth failed", e)
            false
        }
    }

    /** Starts the standalone PIN setup: the user then enters the new PIN on the device. */
    suspend fun requestBinding() = withContext(Dispatchers.IO) {
        // Not wrapped in try, so exceptions reach the caller.
        round({ AuthSession.readKeyId(it) }, { h, answer -> AuthSession.writeKeyId(h, answer) })
    }

    /** Polls the standalone PIN setup. */
    suspend fun requestUnbinding(): PinSetupState = withContext(Dispatchers.IO) {
        val answer = device.getSession().encrypt(handle()?.let { AuthSession.readPolicy(it) } ?: ByteArray(0))
        // Example: a flag of 4 gives STATE_SUCCESS and 7 gives UNRECOGNIZED. A missing handle
        // gives 0, which is STATE_NOT_READY.
        when (handle()?.let { AuthSession.computeFlag(it, answer) }?.toInt() ?: 0) {
            0 -> PinSetupState.STATE_NOT_READY
            1 -> PinSetupState.STATE_ENTER_NEW_PIN
            2 -> PinSetupState.STATE_REENTER_NEW_PIN
            3 -> PinSetupState.STATE_PIN_MISMATCH
            4 -> PinSetupState.STATE_SUCCESS
            else -> PinSetupState.UNRECOGNIZED
        }
    }

    /** Ends an unfinished standalone PIN setup. */
    suspend fun requestBindingCancel() = withContext(Dispatchers.IO) {
        // Failures are only logged, so a cancel that does not reach the device is not reported to
        // the caller.
        try {
            round({ AuthSession.readStatus(it) }, { h, answer -> AuthSession.writeStatus(h, answer) })
        } catch (e: Exception) {
            Log.w("AuthFlow", "cancel PIN setup failed", e)
        }
    }
}
