package app.device2

import Flags.AuthPhase
import Flags.IncognitoResult
import Flags.PasswordType
import android.hardware.usb.UsbManager
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.hardware.usb.AuthFlow
import app.hardware.usb.UsbSession
import app.setup.PinSetupState
import app.telemetry.TelemetryLogger
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import typeface.compat.FontFileLoader

/** The per-device auth controller under the names the older callers use. */
typealias AppViewModel = AuthUiFlow

/**
 * Drives the u-disk authentication of one attached device (made by UsbDeviceSession): host
 * authentication and the device-state probe, then what the app shows next (bind, unlock, add
 * device, recovery), the standalone PIN setup and the recovery-key steps. The screens follow it
 * through the view model's bootEvents and authStateFlow.
 */
class AuthUiFlow(val sessionProvider: UsbSession, val rootViewModel: UsbDeviceViewModel) {
    val logger = TelemetryLogger("AuthUiFlow")
    val handler: TelemetryLogger get() = logger

    /** The device's ELVILIO (OS) session, once it booted. */
    val elviLioSession: app.hardware.usb.ElviLioSession? get() = sessionProvider.osSession

    /** Serialises the detection and flow steps that talk to the device. */
    val mutex = Mutex()

    /** Set while an InitAuth (recovery key) session reserves the host registration. */
    @Volatile
    var hostRegistrationReserved = false

    /** True once this phone authenticated as the device's bound host. */
    @Volatile
    var bindingSucceeded = false

    /** True while an InitAuth (recovery key) session holds the host registration (no automatic discovery then). */
    val firstRun: Boolean get() = hostRegistrationReserved

    private fun authFlow(): AuthFlow? = runCatching { sessionProvider.getAuthFlow() }.getOrNull()

    suspend fun isAuthAvailable(): Boolean = authFlow()?.isReady() ?: false

    /** Starts host authentication of the device. */
    suspend fun startFlow() = startAuthFlow(rootViewModel.viewModelScope)

    suspend fun restartAuth() = startFlow()

    /** Re-reads the device's lifecycle phase. */
    suspend fun refreshDeviceState(): AuthPhase {
        authFlow()?.refreshDeviceState()
        return sessionProvider.deviceState
    }

    /** Incognito detection on connect (see IncognitoDetectionCoroutine). */
    suspend fun detectIncognitoMode(): AddDeviceState = IncognitoDetectionCoroutine(this)

    suspend fun resetState(): AddDeviceState = detectIncognitoMode()

    /**
     * After the device-state probe: a new device in INIT opens the add-device step
     * ([didSwitch]: its incognito mode is not set yet); otherwise the host authenticates with the
     * credential it holds and the lifecycle phase decides the next screen.
     */
    suspend fun completeBinding(didSwitch: Boolean) {
        val flow = authFlow()
        if (flow == null) {
            rootViewModel.viewModelScope.launch { usbFailureHandler() }
            return
        }
        // A device with a bound card binds without the incognito query (incognitoCheckStep): its lifecycle phase is
        // probed here, as the next screen follows it.
        if (sessionProvider.deviceState == AuthPhase.INVALID) {
            runCatching { withContext(Dispatchers.IO) { flow.refreshDeviceState() } }
        }
        if (didSwitch && sessionProvider.deviceState == AuthPhase.INIT) {
            rootViewModel.viewModelScope.launch { discoveryFlow() }
            return
        }
        handleAuthResponse(flow, sessionProvider.deviceState)
    }

    /** Chooses the next screen from the host credential and the device's [phase]. */
    suspend fun handleAuthResponse(flow: AuthFlow, phase: AuthPhase) {
        if (!flow.session.isReady()) {
            // This phone holds no credential for the device.
            when (phase) {
                // A new device: this phone becomes its bound host with the bind password (BindPasswordFragment),
                // the search is over.
                AuthPhase.NEW -> emitStep(LockScreenState.NEW_WITH_HOST_BINDING, UsbAuthStage.NONE)
                AuthPhase.INIT -> rootViewModel.viewModelScope.launch { discoveryFlow() }
                AuthPhase.RECOVERY -> emitStep(LockScreenState.RECOVERY_WITHOUT_HOST_BINDING, UsbAuthStage.FOUND_DEVICE)
                else -> rootViewModel.viewModelScope.launch { hostAuthFailStep() }
            }
            return
        }
        val hostOk = try {
            // A bound host proves itself with the key it holds (global auth); sendHostAuth is the last step of a new registration.
            withContext(Dispatchers.IO) { flow.sendGlobalAuth() }
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("AuthUiFlow", "host authentication failed", e)
            false
        }
        if (!hostOk) {
            handleHostAuthFailure()
            return
        }
        bindingSucceeded = true
        // This phone is the device's bound host: the device is listed as bound with its card.
        sessionProvider.usbDevice.serialNumber?.let { rootViewModel.saveCard(it) }
        rootViewModel.authStateFlow.emit(UsbAuthStage.HOST_AUTH_SUCCESS)
        when (phase) {
            AuthPhase.RECOVERY -> emitStep(LockScreenState.RECOVERY_WITH_HOST_BINDING, UsbAuthStage.FOUND_DEVICE)
            AuthPhase.NEW -> emitStep(LockScreenState.NEW_WITH_HOST_BINDING, UsbAuthStage.FOUND_DEVICE)
            else -> continueAuth()
        }
    }

    /**
     * A new device waiting to be bound (INIT): the add-device (binding) step opens, as
     * completeBinding does for a device in INIT.
     */
    suspend fun startBindingMode() = discoveryFlow()

    /** A device in recovery that this phone is not bound to: the recovery screen opens. */
    suspend fun startRecovery() = recoveryStep()

    suspend fun handleHostAuthFailure() {
        bindingSucceeded = false
        rootViewModel.viewModelScope.launch { hostAuthFailStep() }
    }

    /** User authentication: the unlock screen the device's lock type needs, or straight on. */
    suspend fun continueAuth() {
        val flow = authFlow() ?: return
        rootViewModel.authStateFlow.emit(UsbAuthStage.USER_AUTH_START)
        when (withContext(Dispatchers.IO) { flow.getLockType() }) {
            PasswordType.PASSWORD -> rootViewModel.bootEvents.emit(LockScreenState.ENTER_PASSWORD)
            PasswordType.PIN -> rootViewModel.bootEvents.emit(LockScreenState.ENTER_PIN)
            PasswordType.PATTERN -> rootViewModel.bootEvents.emit(LockScreenState.ENTER_PATTERN)
            else -> checkSerialNumber()
        }
    }

    /** A bound host without a lock: the device releases its key and boots. */
    suspend fun verifyBinding(): Boolean = authFlow()?.let { withContext(Dispatchers.IO) { it.authenticate() } } ?: false

    /** Waits until the booted device shows up with its ELVILIO interface. */
    suspend fun awaitOsReady() {
        val usbManager = rootViewModel.context.getSystemService(UsbManager::class.java)
        while (usbManager.deviceList.values.none { FontFileLoader.hasElvilioInterface(it) }) delay(500)
    }

    private suspend fun emitStep(step: LockScreenState, stage: UsbAuthStage) {
        rootViewModel.bootEvents.emit(step)
        rootViewModel.authStateFlow.emit(stage)
    }

    /** When the device's lockout after wrong entries ends (null: not locked out). */
    fun lockoutUntil(): StateFlow<Date?> = sessionProvider.getAuthFlow().getLockoutFlow()

    /**
     * The device's mode (its incognito setting), as the callers compare it: NOT_SET lets the add-device dialog
     * offer the mode choice, ENABLED is standalone, any other the legacy flow (b_2.X).
     */
    suspend fun queryAuthSupport(): IncognitoResult {
        val flow = authFlow() ?: return IncognitoResult.NOT_SUPPORTED
        return withContext(Dispatchers.IO) { flow.loadState() }
    }

    /** Standalone PIN setup: start, poll, cancel (StandalonePinSetupCoroutine). */
    suspend fun requestBinding() = sessionProvider.getAuthFlow().requestBinding()

    suspend fun requestUnbinding(): PinSetupState = sessionProvider.getAuthFlow().requestUnbinding()

    suspend fun requestBindingCancel() = sessionProvider.getAuthFlow().requestBindingCancel()

    /** Recovery-key authentication; reserves the host registration while it runs. */
    suspend fun doInitAuth(key: ByteArray?): Boolean = mutex.withLock {
        val flow = authFlow() ?: return@withLock false
        hostRegistrationReserved = true
        val ok = key != null && withContext(Dispatchers.IO) { flow.doInitAuth(key) }
        if (ok) withContext(Dispatchers.IO) { flow.refreshDeviceState() }
        ok
    }

    suspend fun submitInitAuth(key: ByteArray?): Boolean = doInitAuth(key)

    /** Ends a recovery-key session: host registration is free again. */
    fun clearHostReservation() {
        hostRegistrationReserved = false
    }

    /** Back to the start before a new attempt (cancel of PIN setup or incognito auth). */
    suspend fun prepareSession() {
        clearHostReservation()
        bindingSucceeded = false
        rootViewModel.viewModelScope.launch { resetToHome() }
    }

    /** A bind or refresh ended: the device is authenticated again from the start. */
    suspend fun finishSession() {
        clearHostReservation()
        startFlow()
    }

    suspend fun finishFlow() = finishSession()
}
