package app.device2

import android.app.Application
import android.content.Context
import android.graphics.PointF
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Bundle
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.elvilio.PendingRequest
import app.telemetry.TelemetryLogger
import app.transport.Connection
import app.hardware.usb.UsbSession as UsbDeviceSource
import Flags.IncognitoResult as IncognitoStatus
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class UsbDeviceViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        @JvmField val log = TelemetryLogger("ViewModel")
    }

    var transport: Any? = null
    var active: Boolean = false

    val scanCounter: MutableStateFlow<Int>              = MutableStateFlow(0)
    val scanCounterFlow: StateFlow<Int>                         = scanCounter.asStateFlow()
    val devices = ArrayList<UsbDeviceSession>()
    /**
     * -1 means no card is selected.
     */
    @JvmField
    var selectedIndex = -1
    lateinit var device: Connection
    var floatingWindowMute = false
    var job: Job? = null
    var lastAction: String? = null
    var lastSerial: String? = null
    var pendingRequest: PendingRequest? = null

    private val dataStore: DataStore<Preferences> = ServiceLocator.dataStore()
    val sessionsFlow: MutableStateFlow<List<DeviceConfig>>                   =
        MutableStateFlow(ArrayList())
    val sessionsFlowValue: StateFlow<List<DeviceConfig>> = sessionsFlow.asStateFlow()
    private val _cardKeyFlow = MutableStateFlow<String?>(null)
    val cardKeyFlow: StateFlow<String?> = _cardKeyFlow.asStateFlow()
    /** The card key the pager should select next; the pager clears it once applied. */
    val selectedFlow: MutableStateFlow<String?> get() = _cardKeyFlow
    private val factoryResetState = MutableStateFlow(FactoryResetProgress())
    val factoryResetFlow: StateFlow<FactoryResetProgress> = factoryResetState.asStateFlow()
    private val timestampFlow: MutableStateFlow<Long> = MutableStateFlow(0L)
    val timestampStateFlow: StateFlow<Long> = timestampFlow.asStateFlow()
    @JvmField var ready: Boolean = true

    /** Serial number of the device whose card session is being set up. */
    private val connectingSerial = MutableStateFlow<String?>(null)
    val connectingSerialFlow: StateFlow<String?> = connectingSerial.asStateFlow()

    /** The selected device's serial once its home page shows it disconnected (set by DeviceHomeFragment). */
    val selectedCaptureCaseId = MutableStateFlow<String?>(null)
    val events = MutableSharedFlow<Any>()
    val messages = MutableSharedFlow<Any>()
    private val statusState = MutableStateFlow<OperationResult>(LoadingResult.instance)
    val statusFlow: StateFlow<OperationResult> = statusState.asStateFlow()
    var feedbackKey: String = ""
    val feedbackFormFlow = MutableStateFlow<Bundle?>(null)
    val backupStore: DataStore<Preferences> =
        ServiceLocator.backupStore(application, "backup")
    @JvmField val backupFolder: Preferences.Key<String> = stringPreferencesKey("backup_folder_root")
    /** The backup-folder picker the settings menu registers on each use (result: ResultDispatcher 5). */
    var _pickBackupFolderRoot: androidx.activity.result.ActivityResultLauncher<Uri?>? = null
    var contextRef: WeakReference<Context> =
        WeakReference(null)
    val settingsFlow = UsbDeviceHolder<PointF>(dataStore.data, 10)
    val bootEvents = MutableSharedFlow<LockScreenState>(replay = 1)
    val authStateFlow = MutableSharedFlow<UsbAuthStage>(replay = 1)
    val backupSettingsFlow = UsbDeviceHolder<Boolean>(ServiceLocator.dataStore().data, 11)
    private val _incognitoStatusFlow = MutableStateFlow(false)
    val incognitoStatusFlow: StateFlow<Boolean> = _incognitoStatusFlow.asStateFlow()

    /** The incognito (background playback) flag as the settings load writes it. */
    val incognitoState: MutableStateFlow<Boolean> get() = _incognitoStatusFlow
    var firstRun: Boolean = true
    val deviceConfigsState: MutableStateFlow<List<DeviceConfig>>              =
        MutableStateFlow(ArrayList())
    private val refreshMutex = Mutex()
    private val sessionMutex = Mutex()

    @JvmField var currentDevice: UsbDeviceSession? = null
    var pendingTimestamp: Long? = null
    private var pendingLoad: CardSourceEntry? = null
    var selectedSerial: String? = null
    private var selectedDeviceId: Int? = null

    /** True once the current device has been authenticated (bound, unlocked or PIN set up). */
    var initialized: Boolean = false

    /** How long the device's expiry window lasts (ms) when its expiry flag is set; null otherwise. */
    var expiry: Long? = null

    /** A device authenticated for a memory-only card, waiting for its ELVILIO session. */
    var pendingCard: PendingStandaloneDevice? = null

    /** The device the activity should show next (null: none); collected by the activity. */
    val requestEvents = MutableSharedFlow<UsbDeviceSession?>(replay = 1)

    /** True when a refresh found a new device, false for a known one; collected by the activity. */
    val responseEvents = MutableSharedFlow<Boolean>(replay = 1)

    /** The Uris shared into the app (ACTION_SEND / ACTION_SEND_MULTIPLE), waiting to go to the device. */
    val sharedUris: MutableStateFlow<List<Uri>> = MutableStateFlow(emptyList())

    /** The Wi-Fi scan results offered to the device; emptied when the app goes to the background. */
    @JvmField
    val scanResultsState: MutableStateFlow<List<Any>> = MutableStateFlow(ArrayList())

    /** The backup store's key for the backup folder's tree Uri, the one [backupFolderFlow] reads. */
    @JvmField
    val BACKUP_FOLDER_URI_KEY: Preferences.Key<String> = backupFolder

    /**
     * Makes sure [device]'s ELVILIO (OS) session is open before a command goes out: opens it when
     * it is not. False when it can't be opened (no permission, the device is not booted).
     */
    suspend fun checkSessionActive(context: Context, device: UsbDeviceSession): Boolean {
        if (device.session.osSession != null) return true
        return try {
            withContext(Dispatchers.IO) { device.startTransport(context) }
            device.session.osSession != null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log.logErrorWithCause("check session active failed", e)
            false
        }
    }

    /** Auth stages the PIN setup and other flows send to the activity. */
    val commandChannel: MutableSharedFlow<UsbAuthStage> get() = authStateFlow

    /** The auth stage flow, as the add-device dialog names it. */
    val authStage: MutableSharedFlow<UsbAuthStage> get() = authStateFlow

    /** The navigation target flow, as the login screens name it. */
    val screen: MutableSharedFlow<LockScreenState> get() = bootEvents

    /** The card list, as the remove and select steps edit it. */
    val sessionsState: MutableStateFlow<List<DeviceConfig>> get() = sessionsFlow

    val sessionStore: UsbDeviceViewModel get() = this

    /** Index of the selected card in the card list, as the restore screen names it. */
    val currentDeviceIndex: Int get() = selectedIndex

    /** The factory reset's progress, as the restore sets it while it waits for the device (RestoreEnterKeyCoroutine2). */
    val connectionState: MutableStateFlow<FactoryResetProgress> get() = factoryResetState

    /** Whether the device-info polling runs; a restore switches it off. */
    var infoPollingActive: Boolean = false

    /** The card of the current device, as the ELVILIO services and Java callers name it. */
    fun getCurrentCard(): DeviceConfig? = currentCard()

    /** The current device, as the login screens name it. */
    val deviceSession: UsbDeviceSession? get() = currentDevice

    /** The current device, as the power commands name it. */
    val currentSession: UsbDeviceSession? get() = currentDevice

    /** The current device's card, as the floating window asks for it. */
    fun getDeviceConfig(): DeviceConfig? = currentCard()

    /** The cards, bound and memory-only, in pager order. */
    fun deviceConfigs(): List<DeviceConfig> = sessionsFlow.value

    val timestampState: MutableStateFlow<Long> get() = timestampFlow

    val context: Context get() = getApplication()

    /** The application, under the name the folder picker's result handler (ResultDispatcher) calls. */
    fun e(): Application = getApplication()

    fun getDevice(): UsbDeviceSession? = currentDevice

    fun clearPendingCard(sn: String) {
        if (pendingCard?.sn == sn) pendingCard = null
    }

    /** The factory reset of [sn] begins (restore flow); see beginReset. */
    fun start(sn: String?) = beginReset(sn)

    /** The factory reset of [sn] ended; see resetConnectionIfMatch. */
    fun reset(sn: String?) = resetConnectionIfMatch(sn)

    /**
     * A standalone PIN was set on [device]: it is now used as a memory-only card, opened like a
     * pending load for its serial.
     */
    suspend fun completePinSetup(device: UsbDeviceSession) {
        val sn = device.serialNumber
        pendingLoad = CardSourceEntry(sn, runCatching { device.cardName }.getOrDefault(sn), "")
        initialized = true
        startDeviceSession(getApplication<Application>(), device)
    }

    /**
     * Rebuilds the card list from the bound serials (bounded_devices), keeping existing cards,
     * and selects [index]; null drops the selected serial's memory-only card instead.
     */
    suspend fun rebuildSessions(index: Int?) {
        if (index == null) clearMemorySession(null)
        val bound = dataStore.data.first()[AppConstants.boundedDevicesKey] ?: emptySet()
        val current = sessionsFlow.value
        val cards = ArrayList<DeviceConfig>()
        for (sn in bound) {
            cards.add(current.firstOrNull { it.sn == sn && it.isPersistent }
                ?: DeviceConfig(this, getApplication<Application>(), sn, StorageMode.PERSISTENT))
        }
        cards.addAll(current.filter { !it.isPersistent })
        if (index != null) selectedIndex = if (cards.isEmpty()) -1 else index.coerceIn(0, cards.lastIndex)
        sessionsFlow.emit(cards)
    }

    /** Records [sn] as bound (bounded_devices) and adds its persistent card. */
    suspend fun saveCard(sn: String) {
        dataStore.edit { prefs ->
            prefs[AppConstants.boundedDevicesKey] = (prefs[AppConstants.boundedDevicesKey] ?: emptySet()) + sn
        }
        if (sessionsFlow.value.none { it.sn == sn && it.isPersistent }) {
            sessionsFlow.emit(sessionsFlow.value + DeviceConfig(this, getApplication<Application>(), sn, StorageMode.PERSISTENT))
        }
    }

    /**
     * Records [sn] as bound with its persistent card (see saveCard above), names the card [name]
     * when one is given, and selects the card at [index] of the card list (-1: none).
     */
    suspend fun saveCard(sn: String, index: Int, name: String?) {
        saveCard(sn)
        val card = sessionsFlow.value.firstOrNull { it.sn == sn && it.isPersistent }
        if (card != null && name != null) card.setModelName(name)
        selectedIndex = index.coerceIn(-1, sessionsFlow.value.lastIndex)
    }

    /** Forgets the binding of [sn]: bounded_devices, its persistent card and its stored settings. */
    suspend fun unbindDevice(sn: String) {
        dataStore.edit { prefs -> deviceDataRemover(sn, this, prefs) }
        removeDevice(sn)
    }

    init {
        viewModelScope.launch {
            // The bound devices' cards are listed before the attached devices are looked at.
            rebuildSessions(selectedIndex)
            refreshDevices(getApplication())
        }
    }

    /**
     * Read errors become empty preferences, so the flow emits null rather than failing.
     * distinctUntilChanged avoids resolving the same tree URI again.
     */
    val backupFolderFlow: Flow<DocumentFile?> = backupStore.data
        .catch { emit(emptyPreferences()) }
        .map { it[backupFolder] }
        .distinctUntilChanged()
        .map { root -> root?.let { DocumentFile.fromTreeUri(application, Uri.parse(it)) } }

    suspend fun savePosition(point: PointF) {
        dataStore.edit {
            it[PreferenceKeys.POSITION_X] = point.x
            it[PreferenceKeys.POSITION_Y] = point.y
        }
    }

    suspend fun setIncognitoMode(enabled: Boolean) {
        // Does nothing when the value is unchanged, so the store is not rewritten and sessions are
        // not cleared again.
        if (_incognitoStatusFlow.value == enabled) return
        _incognitoStatusFlow.value = enabled
        dataStore.edit { it[PreferenceKeys.INCOGNITO] = enabled }
        viewModelScope.launch(Dispatchers.IO) {
            // Turning incognito off drops the selected memory-only card for all devices.
            if (!enabled) clearMemorySession(null)
        }
    }

    fun setStatus(result: OperationResult) {
        statusState.value = result
    }

    suspend fun connectDevice(device: UsbDeviceSession) {
        val sn = device.serialNumber
        // The serial being set up is now connected, so its connecting marker is cleared.
        if (connectingSerial.value == sn) connectingSerial.value = null
        val deviceId = device.deviceId
        // cardName or the descriptor may throw or be null. The name then falls back to the serial
        // and the label to "".
        val name = runCatching { device.cardName }.getOrDefault(sn)
        val label = runCatching { device.source.descriptor!!.label }.getOrDefault("")
        addSession(sn, deviceId, CardSourceEntry(sn, name, label))
    }

    fun beginReset(sn: String?) {
        job?.cancel()
        factoryResetState.value = FactoryResetProgress(sn, FactoryResetStage.RESETTING)
    }

    fun resetConnectionIfMatch(sn: String?) {
        // Only the reset started for this serial is cancelled. A reset for another serial is left
        // running.
        if (factoryResetState.value.sn != sn) return

        job?.cancel()
        job = null
        factoryResetState.value = FactoryResetProgress()
    }

    fun clearFeedbackData() {
        feedbackKey = ""
        feedbackFormFlow.value = null // 清空 Bundle
    }

    /**
     * Drops the memory-only session of the selected serial (all devices when [deviceId] is null,
     * otherwise only when it is the selected device) and keeps the selection on a remaining card.
     */
    suspend fun clearMemorySession(deviceId: Int?) {
        // Runs only when deviceId is null or matches the selected device, and only if a serial is
        // selected.
        if (deviceId != null && selectedDeviceId != deviceId) return
        val sn = selectedSerial ?: return
        // The key is read before filtering so the same card can be found again at its new
        // position.
        val selectedKey = sessionsFlow.value.getOrNull(selectedIndex)?.cardKey
        val remaining = sessionsFlow.value.filterNot { it.sn == sn && !it.isPersistent }
        var index = -1
        if (remaining.isNotEmpty()) {
            // Selection order: the previously selected card, then this serial's persistent card,
            // then the old index clamped. Example: selectedIndex 3 with 2 cards remaining gives 1,
            // and -1 gives 0.
            index = remaining.indexOfFirst { it.cardKey == selectedKey }.takeIf { it >= 0 }
                ?: remaining.indexOfFirst { it.sn == sn && it.isPersistent }.takeIf { it >= 0 }
                ?: selectedIndex.coerceIn(0, remaining.lastIndex)
        }
        selectedIndex = index
        if (connectingSerial.value == sn) connectingSerial.value = null
        selectedSerial = null
        selectedDeviceId = null
        val cardKey = _cardKeyFlow.value
        // cardKeyFlow is cleared only when its card left the list, so a surviving selection keeps
        // its key.
        if (cardKey != null && remaining.none { it.cardKey == cardKey }) _cardKeyFlow.value = null
        sessionsFlow.emit(remaining)
    }

    fun clearPendingLoad(sn: String?) {
        // A null sn clears the pending load unconditionally. Otherwise it is cleared only when the
        // serial matches.
        if (sn != null && pendingLoad?.sn != sn) return
        pendingLoad = null
    }

    suspend fun startDeviceSession(context: Context, session: UsbDeviceSession): Boolean {
        return when (startSession(context, session)) {
            SessionResult.STANDALONE, SessionResult.BOUND -> true
            SessionResult.NOT_BOUND, SessionResult.DETECTION_FAILED, SessionResult.USB_COMMUNICATION_FAILED -> false
        }
    }

    fun currentCard(): DeviceConfig? {
        // serialNumber may throw. That is treated as having no current card.
        val sn = runCatching { currentDevice?.serialNumber }.getOrNull()
        return if (sn != null) findCard(sn, null) else null
    }

    val timestamp: Long get() = timestampFlow.value

    fun getFeedbackFormData(): Bundle? {
        log.logErrorWithCause("getFeedbackFormData" + feedbackFormFlow.value)
        return feedbackFormFlow.value
    }

    fun isCurrentCard(config: DeviceConfig): Boolean {
        val sn = runCatching { currentDevice?.serialNumber }.getOrNull() ?: return false
        if (sn != config.sn) return false
        return findCard(sn, null)?.cardKey == config.cardKey
    }

    suspend fun isHostReady(): Boolean {
        // Suspends until a stage has been emitted. With replay = 1 it returns the latest stage.
        val stateValue: UsbAuthStage = authStateFlow.first()
        return stateValue == UsbAuthStage.INIT_BOOT ||
            stateValue == UsbAuthStage.HOST_AUTH_FAIL ||
            stateValue == UsbAuthStage.USB_COMMUNICATION_FAILED ||
            stateValue == UsbAuthStage.USER_AUTH_FAIL ||
            stateValue == UsbAuthStage.USER_AUTH_SUCCESS ||
            stateValue == UsbAuthStage.FOUND_DEVICE ||
            stateValue == UsbAuthStage.DONE
    }

    /** Puts a memory-only card for [sn] into the session list and selects it. */
    suspend fun addSession(sn: String, deviceId: Int, entry: CardSourceEntry?) {
        val current = sessionsFlow.value
        // Reuses this serial's existing memory-only config, keeping its cardKey, rather than
        // adding a duplicate.
        val index = current.indexOfFirst { it.sn == sn && !it.isPersistent }
        val config = current.getOrNull(index)
            ?: DeviceConfig(this, getApplication<Application>(), sn, StorageMode.MEMORY_ONLY)
        config.updateName(entry?.name ?: sn)
        config.updateLabel(entry?.label ?: "")
        val updated = current.toMutableList()
        if (index >= 0) updated[index] = config else updated.add(config)
        // The index is looked up by cardKey after the list is rebuilt, so it is valid for the
        // emitted list.
        selectedIndex = updated.indexOfFirst { it.cardKey == config.cardKey }
        selectedSerial = sn
        selectedDeviceId = deviceId
        sessionsFlow.emit(updated)
        setCardKey(config.cardKey)
        // Any pending load has been consumed by this session.
        pendingLoad = null
    }

    /**
     * Serialized by sessionMutex so two attaches of the same serial cannot interleave their list
     * edits. Each failure path returns a result rather than throwing, except
     * CancellationException, which is rethrown so cancelling the coroutine is not reported as a
     * USB failure.
     */
    suspend fun startSession(context: Context, session: UsbDeviceSession): SessionResult {
        return sessionMutex.withLock {
            val sn = session.serialNumber
            val hasPersistent = sessionsFlowValue.value.any { it.sn == sn && it.isPersistent }
            val isPending = pendingLoad?.sn == sn || selectedSerial == sn
            // The same serial on the same deviceId is already the selected memory-only session, so
            // only the ELVILIO session is restarted. If that fails, that card is dropped.
            if (selectedSerial == sn && selectedDeviceId == session.deviceId) {
                try {
                    session.startElvilioSession(context)
                    return@withLock SessionResult.STANDALONE
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    log.logErrorWithCause("start active standalone ELVILIO session failed", e)
                    clearMemorySession(session.deviceId)
                    return@withLock SessionResult.DETECTION_FAILED
                }
            }
            // A persistent card exists and nothing is pending or selected for this serial, so the
            // device goes straight to the bound card without an incognito query.
            if (hasPersistent && !isPending) {
                try {
                    session.startElvilioSession(context)
                    return@withLock SessionResult.BOUND
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    log.logErrorWithCause("start bound ELVILIO session failed", e)
                    return@withLock SessionResult.DETECTION_FAILED
                }
            }
            // Reached only when something is pending or selected for this serial. An existing
            // binding still wins over a new memory-only session.
            if (hasPersistent && session.source.binding != null) {
                return@withLock SessionResult.BOUND
            }
            val pending = pendingLoad?.takeIf { it.sn == sn }
            var restored: CardSourceEntry? = null
            if (selectedSerial == sn) {
                // Carry the name and label of the previous memory-only card over to the new session.
                val memoryConfig = sessionsFlowValue.value.firstOrNull { it.sn == sn && !it.isPersistent }
                restored = memoryConfig?.let {
                    CardSourceEntry(sn, it.nameFlow.value.ifEmpty { sn }, it.labelFlow.value)
                }
                // Drops the old memory-only card and clears selectedSerial. addSession below
                // creates a new one under the restored name and label.
                clearMemorySession(null)
            }
            addSession(sn, session.deviceId, pending ?: restored)
            try {
                session.startTransport(context)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.logErrorWithCause("start ELVILIO transport for incognito mode query failed", e)
                session.source.closeTransport()
                clearMemorySession(session.deviceId)
                return@withLock SessionResult.USB_COMMUNICATION_FAILED
            }
            // A failed query closes the transport first, then removes the memory-only card added
            // just above, so no unusable card stays selected.
            val mode: IncognitoStatus = try {
                session.queryIncognitoMode()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.logErrorWithCause("query ELVILIO incognito mode failed", e)
                session.source.closeTransport()
                clearMemorySession(session.deviceId)
                return@withLock SessionResult.USB_COMMUNICATION_FAILED
            }
            log.logEvent("ELVILIO incognito mode: $mode")
            try {
                // Standalone when incognito is on, or when it is unsupported but a load was
                // requested for this serial. Otherwise the transport is closed and the temporary
                // card is removed, falling back to the persistent card if there is one.
                if (mode == IncognitoStatus.ENABLED || (mode == IncognitoStatus.NOT_SUPPORTED && pending != null)) {
                    session.source.startStandalone()
                    SessionResult.STANDALONE
                } else {
                    session.source.closeTransport()
                    clearMemorySession(session.deviceId)
                    if (hasPersistent) {
                        session.startElvilioSession(context)
                        SessionResult.BOUND
                    } else {
                        SessionResult.NOT_BOUND
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.logErrorWithCause("detect ELVILIO incognito mode failed", e)
                session.source.closeTransport()
                clearMemorySession(session.deviceId)
                SessionResult.DETECTION_FAILED
            }
        }
    }

    suspend fun refreshDevices(context: Context) {
        log.logEvent("call refresh")
        // A call made while a refresh is running is dropped, not queued. The lock is released in
        // finally even when updateDevices throws.
        if (!refreshMutex.tryLock()) {
            log.logEventWithCause("refresh: already running, skip this call")
            return
        }
        try {
            withContext(Dispatchers.IO) { UsbRefreshTask(this@UsbDeviceViewModel, context) }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            log.logErrorWithCause("$e")
        } finally {
            refreshMutex.unlock()
        }
    }

    fun updateDevices(context: Context) {
        // Keyed by deviceId, so a session matched by several removal rules is closed once here.
        // Closing is launched after the lock is released, on IO.
        val closeSession = LinkedHashMap<Int, UsbDeviceSession>()
        // devices is a plain ArrayList, so every change to it here happens under this lock.
        synchronized(devices) {
            val uMgr = context.getSystemService(UsbManager::class.java)
            val uDevs = uMgr.deviceList
            devices.removeIf { session ->
                val closed = session.source.disconnected.value
                if (closed) closeSession[session.deviceId] = session
                closed
            }

            val uDevs2 = uDevs.values
            // currentDevice is cleared when its USB device is gone or its source reports
            // disconnected.
            if (currentDevice != null) {
                var exists = false
                for (ud in uDevs2) if ((currentDevice!!.source.device.deviceId == ud.deviceId)) {
                    exists = true
                    break
                }
                if (!exists) {
                    if (currentDevice != null) closeSession[currentDevice!!.deviceId] =
                        currentDevice!!
                    currentDevice = null
                }
            }

            if (currentDevice != null && currentDevice!!.source.disconnected.value) {
                if (currentDevice != null) closeSession[currentDevice!!.deviceId] =
                    currentDevice!!
                currentDevice = null
            }

            for (deLo in devices) {
                var exists = false
                for (ud in uDevs2) {
                    if (deLo.source.device.deviceId == ud.deviceId) {
                        exists = true
                        break
                    }
                }
                if (!exists) {
                    closeSession[deLo.deviceId] = deLo
                    viewModelScope.launch { deLo.close() }
                }
            }

            // Drops sessions whose deviceId no longer appears in UsbManager's list. Their close
            // was launched just above.
            devices.removeIf { session -> uDevs2.none { it.deviceId == session.source.device.deviceId } }

            val deviceId = selectedDeviceId
            if (deviceId != null) {
                var exists = false
                for (ud in uDevs2) if (ud.deviceId == deviceId) {
                    exists = true
                    break
                }
                // The selected device was unplugged, so only its memory-only card is dropped.
                if (!exists) viewModelScope.launch { clearMemorySession(deviceId) }
            }

            // With no USB devices left, every memory-only session is cleared.
            if (uDevs.size == 0) viewModelScope.launch { clearMemorySession(null) }

            for (ud in uDevs2) {
                var exists = false
                for (deLo in devices) {
                    if (deLo.source.device.deviceId == ud.deviceId) {
                        exists = true
                        break
                    }
                }
                if (!exists) {
                    log.logEventWithCause(
                        "found device: deviceId : " + ud.deviceId + ",vendorId: " + ud.vendorId + ",productId : " + ud.productId
                    )
                    val deLo = UsbDeviceSession(
                        UsbDeviceSource(ud, getApplication<Application>(), viewModelScope),
                        this
                    )

                    devices.add(deLo)
                    // The newest attached device becomes currentDevice, and its session start runs
                    // asynchronously.
                    currentDevice = deLo
                    pendingTimestamp = null
                    viewModelScope.launch { startDeviceSession(getApplication<Application>(), deLo) }

                    // Reports true for a newly found device and false for one already known; the
                    // activity then marks the view model ready.
                    viewModelScope.launch(Dispatchers.Main) { responseEvents.emit(true) }
                } else {
                    viewModelScope.launch(Dispatchers.Main) { responseEvents.emit(false) }
                }
            }
        }
        for (closeDev in closeSession.values) {
            viewModelScope.launch(Dispatchers.IO) { closeDev.close() }
        }
    }

    suspend fun removeDevice(aDeviceId: String) {
        log.logEvent("Removing device: $aDeviceId")
        // The saved device is removed only if it still equals this id, so a newer saved value
        // survives.
        dataStore.edit { prefs ->
            if (prefs[PreferenceKeys.SAVED_DEVICE] == aDeviceId) prefs.remove(PreferenceKeys.SAVED_DEVICE)
            // Its binding goes too (delete, factory reset): bounded_devices, its persistent card, its settings file.
            deviceDataRemover(aDeviceId, this, prefs)
        }
    }

    fun setCardKey(cardKey: String) {
        _cardKeyFlow.value = cardKey
    }

    /**
     * Finds the card of [sn]; without [cardKey] the memory-only card is chosen while [sn]
     * is the selected serial, otherwise the persistent one.
     */
    fun findCard(sn: String, cardKey: String?): DeviceConfig? {
        val cards = sessionsFlowValue.value
        if (cardKey != null) {
            for (config in cards) if (config.sn == sn && config.cardKey == cardKey) return config
            return null
        }
        for (config in cards) {
            // With no cardKey, the memory-only card is returned while sn is the selected serial;
            // otherwise the persistent card is returned.
            if (config.sn == sn && config.isPersistent == (selectedSerial != sn)) return config
        }
        return null
    }

    suspend fun saveDevice(deviceId: String) {
        try {
            log.logEvent("Saving device: $deviceId")
            dataStore.edit { it[PreferenceKeys.SAVED_DEVICE] = deviceId }
        } catch (exp: Exception) {
            log.logErrorWithCause("Error saving device", exp)
        }
    }
}
