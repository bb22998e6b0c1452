package app.device2

import android.app.Application
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import storage.DeviceDataStoreFactory
import storage.MemoryStorage

class DeviceConfig(
    viewModel: UsbDeviceViewModel,
    application: Application?,
    val serialNumber: String,
    val storageMode: StorageMode,
) {

    /**
     * Memory-only configs keep nothing across restarts. Persistent ones get a store created from
     * the application and serial number, so each device keeps its own settings.
     */
    internal val storage: DataStore<Preferences> = when (storageMode) {
        StorageMode.MEMORY_ONLY -> MemoryStorage()
        StorageMode.PERSISTENT -> DeviceDataStoreFactory.create(application, serialNumber)
    }

    /**
     * Memory-only configs start with the fixed model name. Persistent ones stay empty until the
     * stored value is loaded in init.
     */
    private val modelName: MutableStateFlow<String> = MutableStateFlow(if (storageMode == StorageMode.MEMORY_ONLY) "PlugMate Pro" else "")
    val modelNameFlow: StateFlow<String> = modelName.asStateFlow()

    /**
     * Null means no model name has been loaded yet. Volatile because init writes it from an IO
     * thread while other threads may read it.
     */
    @Volatile
    var cachedModelName: String? = if (storageMode == StorageMode.MEMORY_ONLY) "PlugMate Pro" else null

    @JvmField val androidSn: MutableStateFlow<String> = MutableStateFlow("")
    val androidSnFlow: StateFlow<String> = androidSn.asStateFlow()

    @JvmField val sku: MutableStateFlow<String> = MutableStateFlow("")
    val skuFlow: StateFlow<String> = sku.asStateFlow()

    val usbName: MutableStateFlow<String> = MutableStateFlow("")

    @JvmField val floatButton: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val floatButtonFlow: StateFlow<Boolean> = floatButton.asStateFlow()

    private val shareFolderAvailable: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val shareFolderAvailableFlow: StateFlow<Boolean> = shareFolderAvailable.asStateFlow()

    @JvmField val camera: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val cameraFlow: StateFlow<Boolean> = camera.asStateFlow()

    @JvmField val microphone: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val microphoneFlow: StateFlow<Boolean> = microphone.asStateFlow()

    /**
     * This receives the config before the fields declared below are set, so its constructor must
     * not read them.
     */
    val configController: DeviceConfigController = DeviceConfigController(application, viewModel.viewModelScope, this)

    val audioDeviceMonitor: AudioRouteController = AudioRouteController(application, viewModel.viewModelScope, this)

    @JvmField val clipboard: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val clipboardFlow: StateFlow<Boolean> = clipboard.asStateFlow()

    @JvmField val screenshot: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val screenshotFlow: StateFlow<Boolean> = screenshot.asStateFlow()

    /**
     * This reads the store directly and is not mirrored in init. It reports false until the first
     * read arrives and whenever the key is absent.
     */
    val compatibilityModeFlow: StateFlow<Boolean> = storage.data
        .map { it[COMPATIBILITY_MODE] ?: false }
        .stateIn(viewModel.viewModelScope, SharingStarted.Eagerly, false)

    /** The compatibility (low-power) mode switch, as the device page names it. */
    val muteFlow: StateFlow<Boolean> get() = compatibilityModeFlow

    /** The card's settings store, as the device page names it. */
    val dataStore: DataStore<Preferences> get() = storage

    @JvmField val openclawSupported: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val openclawSupportedFlow: StateFlow<Boolean> = openclawSupported.asStateFlow()

    @JvmField val osVersion: MutableStateFlow<String> = MutableStateFlow("")
    val osVersionFlow: StateFlow<String> = osVersion.asStateFlow()

    @JvmField val ram: MutableStateFlow<String> = MutableStateFlow("")
    val ramFlow: StateFlow<String> = ram.asStateFlow()

    @JvmField val internalStorage: MutableStateFlow<String> = MutableStateFlow("")
    val internalStorageFlow: StateFlow<String> = internalStorage.asStateFlow()

    /**
     * Each floating-window button is shown unless its key has been stored as false.
     */
    val deviceInfoFlows: PacketQueue = PacketQueue(
        storage.data.map { it[FLOATING_WINDOW_SHOW_MUTE] ?: true },
        storage.data.map { it[FLOATING_WINDOW_SHOW_NAV] ?: true },
        storage.data.map { it[FLOATING_WINDOW_SHOW_POWER] ?: true },
        storage.data.map { it[FLOATING_WINDOW_SHOW_SHUTDOWN] ?: true },
        storage.data.map { it[FLOATING_WINDOW_SHOW_REBOOT] ?: true },
        storage.data.map { it[FLOATING_WINDOW_SHOW_SCREENSHOT] ?: true },
        storage.data.map { it[FLOATING_WINDOW_SHOW_BACK] ?: true },
        storage.data.map { it[FLOATING_WINDOW_SHOW_SHAREFOLDER] ?: true },
    )

    init {
        android.util.Log.e("DeviceConfig", "init: $serialNumber")
        // Load the stored values into the state flows once.
        CoroutineScope(Dispatchers.IO).launch {
            val prefs = storage.data.first()
            // The stored model name lives under the usb_name key and fills both the flow and the
            // cache.
            prefs[USB_NAME]?.let {
                cachedModelName = it
                modelName.value = it
            }
            prefs[ANDROID_SN]?.let { androidSn.value = it }
            prefs[SKU]?.let { sku.value = it }
            prefs[OS_VERSION]?.let { osVersion.value = it }
            prefs[RAM]?.let { ram.value = it }
            prefs[INTERNAL_STORAGE]?.let { internalStorage.value = it }
            prefs[FLOAT_BUTTON]?.let { floatButton.value = it }
            prefs[SHARE_FOLDER]?.let { shareFolderAvailable.value = it }
            prefs[CAMERA]?.let { camera.value = it }
            prefs[MICROPHONE]?.let { microphone.value = it }
            prefs[CLIPBOARD]?.let { clipboard.value = it }
            prefs[SCREENSHOT]?.let { screenshot.value = it }
            prefs[OPENCLAW_SUPPORTED]?.let { openclawSupported.value = it }
        }
    }

    /**
     * For example, serial "A1" in PERSISTENT mode gives "A1_persistent".
     */
    val displayName: String
        get() = buildKey(serialNumber, storageMode)

    val isPersistent: Boolean
        get() = storageMode == StorageMode.PERSISTENT

    /**
     * Only selected devices whose type matches and which appear in the current source status list
     * are emitted. Several matches emit several times, and the last one emitted wins.
     */
    suspend fun selectDevicesOfType(type: Int) {
        val ids = audioDeviceMonitor.sourceState.status.value
        ids.forEach { id ->
            if (type == id.type) {
                val mics = audioDeviceMonitor.sourceState
                if (mics.status.value.contains(id)) {
                    mics.selectedItem.emit(id)
                }
            }
        }
    }

    /**
     * Every setter writes to the store before emitting. If the edit throws, the flow keeps its old
     * value.
     */
    suspend fun setAndroidSn(value: String) {
        Log.w("DeviceConfig", "setAndroidSn: $value")
        storage.edit { it[ANDROID_SN] = value }
        androidSn.emit(value)
    }

    suspend fun setCamera(value: Boolean) {
        storage.edit { it[CAMERA] = value }
        camera.emit(value)
    }

    suspend fun setClipboard(value: Boolean) {
        storage.edit { it[CLIPBOARD] = value }
        clipboard.emit(value)
    }

    suspend fun setFloatButton(value: Boolean) {
        storage.edit { it[FLOAT_BUTTON] = value }
        floatButton.emit(value)
    }

    suspend fun setInternalStorage(value: String) {
        storage.edit { it[INTERNAL_STORAGE] = value }
        internalStorage.emit(value)
    }

    suspend fun setMicrophone(value: Boolean) {
        storage.edit { it[MICROPHONE] = value }
        microphone.emit(value)
    }

    /**
     * Mute is held by the audio controller, not this store. An unchanged value publishes nothing.
     */
    suspend fun setMute(value: Boolean) {
        val current = audioDeviceMonitor.muteState.value
        if (current == value) return
        android.util.Log.e("DeviceConfig", "setMute: $value")
        audioDeviceMonitor.publishState(value)
    }

    suspend fun setOpenclawSupported(value: Boolean) {
        storage.edit { it[OPENCLAW_SUPPORTED] = value }
        openclawSupported.emit(value)
    }

    suspend fun setOsVersion(value: String) {
        storage.edit { it[OS_VERSION] = value }
        osVersion.emit(value)
    }

    suspend fun setRam(value: String) {
        storage.edit { it[RAM] = value }
        ram.emit(value)
    }

    suspend fun setScreenshot(value: Boolean) {
        storage.edit { it[SCREENSHOT] = value }
        screenshot.emit(value)
    }

    suspend fun setShareFolderAvailable(value: Boolean) {
        android.util.Log.e("DeviceConfig", "setShareFolderAvailable: $value")
        storage.edit { it[SHARE_FOLDER] = value }
        shareFolderAvailable.emit(value)
    }

    suspend fun setSku(value: String) {
        Log.w("DeviceConfig", "setSku: $value")
        storage.edit { it[SKU] = value }
        sku.emit(value)
    }

    /**
     * For memory-only configs the argument is ignored and nothing is written.
     */
    suspend fun setModelName(value: String) {
        // Memory-only configs always report the default model name.
        if (!isPersistent) {
            modelName.emit("PlugMate Pro")
            return
        }
        storage.edit { it[USB_NAME] = value }
        modelName.emit(value)
    }

    /**
     * These key names are what is on disk. Renaming one makes previously stored values unreadable
     * under the new name.
     */
    val sn: String get() = serialNumber

    /** Identifies this card among the cards of the same serial ("<sn>_<mode>"). */
    val cardKey: String get() = displayName

    /** The name shown on the card: the model name. */
    val nameFlow: StateFlow<String> get() = modelNameFlow

    private val label = MutableStateFlow("")

    /** The u-disk label (unit serial) of the device behind a memory-only card. */
    val labelFlow: StateFlow<String> = label.asStateFlow()

    fun updateName(name: String) {
        modelName.value = name
        cachedModelName = name
    }

    fun updateLabel(value: String) {
        label.value = value
    }

    companion object {
        val USB_NAME = stringPreferencesKey("usb_name")
        val SKU = stringPreferencesKey("sku")
        val ANDROID_SN = stringPreferencesKey("android_sn")
        val OS_VERSION = stringPreferencesKey("os_version")
        val RAM = stringPreferencesKey("ram")
        val INTERNAL_STORAGE = stringPreferencesKey("internal_storage")
        val MUTE = booleanPreferencesKey("mute")
        val FLOAT_BUTTON = booleanPreferencesKey("floatButton")
        val SHARE_FOLDER = booleanPreferencesKey("shareFolder")
        val CAMERA = booleanPreferencesKey("camera")
        val MICROPHONE = booleanPreferencesKey("microphone")
        val CLIPBOARD = booleanPreferencesKey("clipboard")
        val SCREENSHOT = booleanPreferencesKey("screenshot")
        val COMPATIBILITY_MODE = booleanPreferencesKey("compatibility_mode")
        val OPENCLAW_SUPPORTED = booleanPreferencesKey("openclaw_supported")
        val FLOATING_WINDOW_SHOW_MUTE = booleanPreferencesKey("floating_window_show_mute")
        val FLOATING_WINDOW_SHOW_NAV = booleanPreferencesKey("floating_window_show_nav")
        val FLOATING_WINDOW_SHOW_POWER = booleanPreferencesKey("floating_window_show_power")
        val FLOATING_WINDOW_SHOW_SHUTDOWN = booleanPreferencesKey("floating_window_show_shutdown")
        val FLOATING_WINDOW_SHOW_REBOOT = booleanPreferencesKey("floating_window_show_reboot")
        val FLOATING_WINDOW_SHOW_SCREENSHOT = booleanPreferencesKey("floating_window_show_screenshot")
        val FLOATING_WINDOW_SHOW_BACK = booleanPreferencesKey("floating_window_show_back")
        val FLOATING_WINDOW_SHOW_SHAREFOLDER = booleanPreferencesKey("floating_window_show_sharefolder")
        val SHARED_FOLDER_ROOT = stringPreferencesKey("shared_folder_root")
        val sharedFolderRoot: Preferences.Key<String> get() = SHARED_FOLDER_ROOT
        val SHARED_FOLDER_KEY: Preferences.Key<String> get() = SHARED_FOLDER_ROOT
        @JvmField val compatibilityMode: Preferences.Key<Boolean> = COMPATIBILITY_MODE
        @JvmField val SELECTED_AUDIO_DEVICE_KEY = stringPreferencesKey("selected_audio_device")

        /**
         * The mode name is lowercased, so MEMORY_ONLY gives "<serial>_memory_only".
         */
        fun buildKey(serialNumber: String, storageMode: StorageMode): String =
            "${serialNumber}_${storageMode.name.lowercase()}"
    }
}
