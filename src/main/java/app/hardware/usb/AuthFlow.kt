package app.hardware.usb

import android.app.Application
import android.util.Log
import app.errors.SessionNotReadyException
import app.flags.AuthPhase
import app.flags.PasswordType
import app.telemetry.Telemetry
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import tracing.api.SpanKeys
import tracing.context.TraceContext
import tracing.context.TraceContextStorage
import usb.auth.AuthSession

/**
 * Every native AuthSession call is made only when the session handle is non-null and non-zero;
 * otherwise the step is skipped or falls back to an empty array or 0.
 */
class AuthFlow(
    val device: UsbSession,
    application: Application
) {
    val log = TelemetryLogger("AuthFlow")
    val session = AuthSession(device.getSession().label, application.filesDir.absolutePath)

    /**
     * -1 marks "not read yet"; getVersion reuses only values above 0.
     */
    var versionCache = -1

    val authResult = MutableStateFlow<Any?>(null)

    var retries: Int = 0

    companion object

    /**
     * Retry count 1, 2 or 3 maps to PASSWORD, PIN or PATTERN; any other count, or no usable handle
     * (count 0), gives NONE.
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
     * On failure the device has already been switched to udisk-only mode and the exception
     * propagates.
     */
    suspend fun loadState() = withContext(Dispatchers.IO) {
        refreshDeviceState()
        device.deviceState
    }

    /**
     * Stages run in order REGISTER_HOST, then SET_BINDING_MODE when completeBindingMode, then
     * HOST_AUTH; the first failing stage is logged and ends the flow, and true is returned only
     * for SUCCESS.
     */
    suspend fun addDevice(data: String): Boolean {
        val byInit = false
        val completeBindingMode = false
        return withContext(Dispatchers.IO) {
            val session = session

            try {
                // 添加设备
                if (byInit) {
                    // With no usable handle an empty array is still encrypted, and the write below
                    // is skipped.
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
                // This leaves only the IO block; the comparison below turns the result into false.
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

            BindingResult.SUCCESS
        } == BindingResult.SUCCESS
    }

    /**
     * The confirm is sent only after the request response was handled; any failure marks the
     * device DEAD and is rethrown.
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

    fun sendHostAuth() {
        val session = session
        // Checked before the try, so this exception is neither logged nor wrapped.
        if (!session.isReady) {
            throw SessionNotReadyException()
        }
        try {
            // The serial blob is written before the policy; a failure here skips the policy write.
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
     * Nothing is written, and null is returned, when the handle is missing or zero.
     */
    suspend fun sendBytes(verifyData: ByteArray) = withContext(Dispatchers.IO) {
        session.handle?.takeIf { it != 0L }?.let {
            AuthSession.writeResponse(it, device.getSession().encrypt(verifyData))
        }
    }

    /**
     * A failure caches 1, so later calls return 1 without retrying; a missing handle caches 0,
     * which is not above 0, so the next call reads again.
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
     * On failure the device drops to udisk-only mode, which closes it, before the exception is
     * rethrown.
     */
    suspend fun refreshDeviceState() {
        val session = session
        try {
            device.deviceState = session.parseDeviceState(
                device.getSession().encrypt(session.buildDeviceStateRequest()))
        } catch (e: Exception) {
            Log.w("AuthFlow", "refresh device state failed", e)
            device.enterUdiskOnlyMode()
            throw e
        }
    }

    /**
     * Reports failure as false instead of throwing, after marking the device DEAD.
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
     * Returns true only when the replug response was handled; failures mark the device DEAD and
     * are not rethrown.
     */
    fun replug(): Boolean {
        val telemetry = Telemetry.current()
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
            val context = TraceContext.current().with(SpanKeys.SPAN, span)
            val scope = TraceContextStorage.DEFAULT.attach(context)
            try {
                val result = device.getSession().encrypt(session.buildReplugRequest())
                session.handleReplugResponse(result)
                replugged = true
            } catch (e: Exception) {
                // If recording or the state update itself fails, that error is recorded on the
                // span and propagates.
                try {
                    span.recordException(e)
                    Log.w("AuthFlow", "replug failed", e)
                    device.deviceState = AuthPhase.DEAD
                } catch (e2: Exception) {
                    span.recordException(e2)
                    throw e2
                }
            } finally {
                // The span is ended and the context detached whether or not the replug succeeded.
                span.end()
                scope.close()
            }
        }
        return replugged
    }

    /**
     * Failures are logged only; callers never see an exception.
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
}
