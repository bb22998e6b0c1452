/*
 * Holds one card's device settings, keyed by serial number and storage mode, with a Preferences
 * DataStore as the source of truth. Most settings are mirrored into a private MutableStateFlow
 * that is exposed read-only. The init block copies the first stored snapshot into those flows,
 * saveDataToConfig copies later snapshots, and each suspend setter writes the store before
 * emitting. A few flows (compatibility mode, shared-folder root, the floating-window switches) are
 * read straight from the store instead of mirrored. The companion holds the preference keys under
 * both constant names and Java field names that point to the same keys.
 */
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
import kotlinx.coroutines.flow.Flow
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

/**
 * The view model only lends its viewModelScope to the collaborators and derived flows. A null
 * application reaches the persistent store factory as is, and makes audioDeviceSync throw on first
 * use.
 */
class DeviceConfig(
    viewModel: UsbDeviceViewModel,
    application: Application?,
    @JvmField
    val serialNumber: String,
    val storageMode: StorageMode,
) {

    /**
     * The store is chosen once at construction, and every read and write in this class goes
     * through it, so an instance never switches between memory and disk.
     */
    internal val storage: DataStore<Preferences> = when (storageMode) {
        StorageMode.MEMORY_ONLY -> MemoryStorage()
        StorageMode.PERSISTENT -> DeviceDataStoreFactory.create(application, serialNumber)
    }

    /**
     * Memory-only cards start with the fixed default name. Persistent cards start empty until the
     * init load or setModelName fills it, and setManagementName relies on that empty value to
     * supply a name.
     */
    private val modelName: MutableStateFlow<String> = MutableStateFlow(if (storageMode == StorageMode.MEMORY_ONLY) "PlugMate Pro" else "")
    val modelNameFlow: StateFlow<String> = modelName.asStateFlow()

    /**
     * A plain copy of the model name for callers that cannot collect a flow. It is volatile
     * because init writes it from an IO thread. init, updateName and saveDataToConfig update it
     * together with modelName, but setModelName does not.
     */
    @Volatile
    var cachedModelName: String? = if (storageMode == StorageMode.MEMORY_ONLY) "PlugMate Pro" else null

    /**
     * String settings start empty and stay empty until the init load or their setter supplies a
     * value.
     */
    private val androidSn: MutableStateFlow<String> = MutableStateFlow("")
    val androidSnFlow: StateFlow<String> = androidSn.asStateFlow()

    private val sku: MutableStateFlow<String> = MutableStateFlow("")
    val skuFlow: StateFlow<String> = sku.asStateFlow()

    /**
     * Public and writable by anyone, and not backed by the store; the USB_NAME key feeds modelName
     * instead.
     */
    val usbName: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * The float button, camera and microphone default to true, while the other switches default to
     * false. These defaults apply until a stored value is loaded.
     */
    private val floatButton: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val floatButtonFlow: StateFlow<Boolean> = floatButton.asStateFlow()

    private val shareFolderAvailable: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val shareFolderAvailableFlow: StateFlow<Boolean> = shareFolderAvailable.asStateFlow()

    private val camera: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val cameraFlow: StateFlow<Boolean> = camera.asStateFlow()

    private val microphone: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val microphoneFlow: StateFlow<Boolean> = microphone.asStateFlow()

    /**
     * Both collaborators receive this before the properties declared below them (clipboard,
     * screenshot, compatibilityModeFlow, deviceInfoFlows and the rest) have been initialized.
     */
    val configController: DeviceConfigController = DeviceConfigController(application, viewModel.viewModelScope, this)

    val audioDeviceMonitor: AudioRouteController = AudioRouteController(application, viewModel.viewModelScope, this)

    private val clipboard: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val clipboardFlow: StateFlow<Boolean> = clipboard.asStateFlow()

    /** The card's clipboard-sync switch itself, which the device's clipboard control sets and ClipboardSync follows. */
    val clipboardState: MutableStateFlow<Boolean> get() = clipboard

    /**
     * The private flow is exposed only read-only, unlike clipboard, which also has clipboardState.
     */
    private val screenshot: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val screenshotFlow: StateFlow<Boolean> = screenshot.asStateFlow()

    /**
     * This reads the store directly and is not mirrored in init. It reports false until the first
     * read arrives; with the key absent it follows the stored SKU (SettingsMapper kind 2).
     */
    @Suppress("UNCHECKED_CAST")
    val compatibilityModeFlow: StateFlow<Boolean> = (StepFlowAdapter(storage.data, 1) as Flow<Boolean>)
        .stateIn(viewModel.viewModelScope, SharingStarted.Eagerly, false)

    /** The compatibility (low-power) mode switch, as the device page names it. */
    val muteFlow: StateFlow<Boolean> get() = compatibilityModeFlow

    /** The card's settings store, as the device page names it. */
    val dataStore: DataStore<Preferences> get() = storage

    private val openclawSupported: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val openclawSupportedFlow: StateFlow<Boolean> = openclawSupported.asStateFlow()

    private val osVersion: MutableStateFlow<String> = MutableStateFlow("")
    val osVersionFlow: StateFlow<String> = osVersion.asStateFlow()

    private val ram: MutableStateFlow<String> = MutableStateFlow("")
    val ramFlow: StateFlow<String> = ram.asStateFlow()

    private val internalStorage: MutableStateFlow<String> = MutableStateFlow("")
    val internalStorageFlow: StateFlow<String> = internalStorage.asStateFlow()

    /**
     * Management name and version are loaded by init and written by their setters, but
     * saveDataToConfig does not touch them.
     */
    private val managementName: MutableStateFlow<String> = MutableStateFlow("")

    /** The name the device's management service reports. */
    val managementNameFlow: StateFlow<String> = managementName.asStateFlow()

    private val managementVersion: MutableStateFlow<String> = MutableStateFlow("")

    /** The version the device's management service reports. */
    val managementVersionFlow: StateFlow<String> = managementVersion.asStateFlow()

    /**
     * Eight cold flows, each mapped from the store and true while its key is absent, passed in
     * this fixed order: mute, nav, power, shutdown, reboot, screenshot, back, share folder. They
     * are not mirrored into state flows.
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

    /**
     * Logs the serial at error level on every construction.
     */
    init {
        android.util.Log.e("DeviceConfig", "init: $serialNumber")
        // Load the stored values into the state flows once.
        CoroutineScope(Dispatchers.IO).launch {
            // Waits for one snapshot only. It runs on a new IO scope rather than viewModelScope,
            // so it is not cancelled with the view model. Keys that are absent keep the defaults
            // set above.
            val prefs = storage.data.first()
            // A stored USB_NAME replaces the initial name, including the default of a memory-only
            // card, and refreshes cachedModelName too.
            prefs[USB_NAME]?.let {
                cachedModelName = it
                modelName.value = it
            }
            prefs[ANDROID_SN]?.let { androidSn.value = it }
            prefs[SKU]?.let { sku.value = it }
            prefs[OS_VERSION]?.let { osVersion.value = it }
            prefs[RAM]?.let { ram.value = it }
            prefs[INTERNAL_STORAGE]?.let { internalStorage.value = it }
            prefs[MANAGEMENT_NAME]?.let { managementName.value = it }
            prefs[MANAGEMENT_VERSION]?.let { managementVersion.value = it }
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
     * Recomputed on each read, for example serial "A1" in PERSISTENT mode gives "A1_persistent".
     */
    val displayName: String
        get() = buildKey(serialNumber, storageMode)

    val isPersistent: Boolean
        get() = storageMode == StorageMode.PERSISTENT

    /**
     * Walks the source list and emits every entry whose type matches, in list order. With two
     * matching entries both are emitted and the second is emitted last; with none, or an empty
     * list, nothing is emitted.
     */
    suspend fun selectDevicesOfType(type: Int) {
        val ids = audioDeviceMonitor.sourceState.status.value
        ids.forEach { id ->
            if (type == id.type) {
                val mics = audioDeviceMonitor.sourceState
                // The list is read again here, so an entry removed from status after the outer
                // read is skipped.
                if (mics.status.value.contains(id)) {
                    mics.selectedItem.emit(id)
                }
            }
        }
    }

    suspend fun setAndroidSn(value: String) {
        Log.w("DeviceConfig", "setAndroidSn: $value")
        // The edit comes before the emit, so if the edit throws, the flow keeps its old value and
        // the exception reaches the caller. The other setters follow the same order.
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

    /** The device's own name, as its management service reports it: it names the card until the user renames it. */
    suspend fun setManagementName(value: String) {
        storage.edit { it[MANAGEMENT_NAME] = value }
        managementName.emit(value)
        // For example, a persistent card with no stored USB_NAME takes the management name as its
        // model name. A memory-only card never does, because its name starts non-empty.
        if (modelName.value.isEmpty()) setModelName(value)
    }

    /** The version of the device's OS, as its management service reports it (the info page's version). */
    suspend fun setManagementVersion(value: String) {
        storage.edit { it[MANAGEMENT_VERSION] = value }
        managementVersion.emit(value)
        // Also writes the same value under OS_VERSION, as a second, separate store edit.
        setOsVersion(value)
    }

    suspend fun setInternalStorage(value: String) {
        storage.edit { it[INTERNAL_STORAGE] = value }
        internalStorage.emit(value)
    }

    suspend fun setMicrophone(value: Boolean) {
        storage.edit { it[MICROPHONE] = value }
        microphone.emit(value)
    }

    suspend fun setMute(value: Boolean) {
        // Compares against the audio controller's mute state rather than any stored value, and
        // returns early when nothing would change. Nothing here writes the MUTE key.
        val current = audioDeviceMonitor.muteState.value
        if (current == value) return
        android.util.Log.e("DeviceConfig", "setMute: $value")
        // Delegates the change to the audio controller.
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

    suspend fun setModelName(value: String) {
        // Memory-only configs always report the default model name.
        if (!isPersistent) {
            // The passed value is ignored and nothing is written to the store.
            modelName.emit("PlugMate Pro")
            return
        }
        // Unlike updateName, this persists the name, but it leaves cachedModelName as it was.
        storage.edit { it[USB_NAME] = value }
        modelName.emit(value)
    }

    /**
     * Same value as serialNumber, under a shorter name.
     */
    val sn: String get() = serialNumber

    /** Identifies this card among the cards of the same serial ("<sn>_<mode>"). */
    val cardKey: String get() = displayName

    /** The name shown on the card: the model name. */
    val nameFlow: StateFlow<String> get() = modelNameFlow

    /**
     * Kept only in memory; updateLabel is its only writer.
     */
    private val label = MutableStateFlow("")

    /** The u-disk label (unit serial) of the device behind a memory-only card. */
    val labelFlow: StateFlow<String> = label.asStateFlow()

    /**
     * Changes only the in-memory name, without writing to the store. A later saveDataToConfig call
     * carrying USB_NAME will replace it.
     */
    fun updateName(name: String) {
        modelName.value = name
        cachedModelName = name
    }

    fun updateLabel(value: String) {
        label.value = value
    }

    /**
     * The card's shared-folder state, made on first use from the application and the card's own
     * store; SessionRequestCoroutine collects its data (DataCollectionJob).
     */
    val audioDeviceSync: DeviceInitializer by lazy {
        // Built on first access. If application is null, that access throws IllegalStateException
        // with the serial in the message.
        DeviceInitializer(checkNotNull(application) { "DeviceConfig $serialNumber has no application" }, storage, this)
    }

    /**
     * The shared folder's tree Uri as stored under shared_folder_root; null while none is set (and
     * until the store was first read). A state flow, so the device info screen reads its value.
     */
    val sharedFolderRootFlow: StateFlow<String?> = storage.data.map { it[SHARED_FOLDER_ROOT] }
        .stateIn(viewModel.viewModelScope, SharingStarted.Eagerly, null)

    /** Stores [uri] (a tree Uri's string) as the card's shared-folder root; null removes it. */
    suspend fun setSharedFolderRoot(uri: String?) {
        // Only the store changes here; sharedFolderRootFlow picks up the new value through its own
        // collection of storage.data.
        storage.edit { prefs ->
            if (uri == null) prefs.remove(SHARED_FOLDER_ROOT) else prefs[SHARED_FOLDER_ROOT] = uri
        }
    }

    /**
     * Mirrors the stored values [data] (the store's map, each distinct change of it) into the state
     * flows, as init does with the first read. Absent keys leave their flow as it is.
     */
    fun saveDataToConfig(data: Map<Preferences.Key<*>, Any>) {
        (data[USB_NAME] as? String)?.let {
            // The as? casts skip any value of the wrong type in the same way as a missing key.
            cachedModelName = it
            modelName.value = it
        }
        (data[ANDROID_SN] as? String)?.let { androidSn.value = it }
        (data[SKU] as? String)?.let { sku.value = it }
        (data[OS_VERSION] as? String)?.let { osVersion.value = it }
        (data[RAM] as? String)?.let { ram.value = it }
        (data[INTERNAL_STORAGE] as? String)?.let { internalStorage.value = it }
        (data[FLOAT_BUTTON] as? Boolean)?.let { floatButton.value = it }
        (data[SHARE_FOLDER] as? Boolean)?.let { shareFolderAvailable.value = it }
        (data[CAMERA] as? Boolean)?.let { camera.value = it }
        (data[MICROPHONE] as? Boolean)?.let { microphone.value = it }
        (data[CLIPBOARD] as? Boolean)?.let { clipboard.value = it }
        (data[SCREENSHOT] as? Boolean)?.let { screenshot.value = it }
        (data[OPENCLAW_SUPPORTED] as? Boolean)?.let { openclawSupported.value = it }
    }

    /**
     * Each key is identified by its name string, so an alias declared with the same key refers to
     * the same stored entry.
     */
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
        val MANAGEMENT_NAME = stringPreferencesKey("management_name")
        val MANAGEMENT_VERSION = stringPreferencesKey("management_version")
        /**
         * Java-visible aliases of SHARED_FOLDER_ROOT. SHARED_FOLDER_KEY is a getter rather than a
         * field, so Java reaches it through a getter method.
         */
        @JvmField val sharedFolderRoot: Preferences.Key<String> = SHARED_FOLDER_ROOT
        val SHARED_FOLDER_KEY: Preferences.Key<String> get() = SHARED_FOLDER_ROOT
        @JvmField val compatibilityMode: Preferences.Key<Boolean> = COMPATIBILITY_MODE
        @JvmField val SELECTED_AUDIO_DEVICE_KEY = stringPreferencesKey("selected_audio_device")

        /*
         * The keys under the names the Java settings writers (SetPref*Action, FlagWriter*, the
         * store continuations) give them; the same keys as above.
         */
        @JvmField val USB_NAME_KEY: Preferences.Key<String> = USB_NAME
        /**
         * MUTE_KEY names the same stored "mute" entry; setMute in this class does not write it.
         */
        @JvmField val MUTE_KEY: Preferences.Key<Boolean> = MUTE
        @JvmField val androidSn: Preferences.Key<String> = ANDROID_SN
        @JvmField val sku: Preferences.Key<String> = SKU
        @JvmField val osVersion: Preferences.Key<String> = OS_VERSION
        @JvmField val ram: Preferences.Key<String> = RAM
        @JvmField val internalStorage: Preferences.Key<String> = INTERNAL_STORAGE
        @JvmField val floatButton: Preferences.Key<Boolean> = FLOAT_BUTTON
        @JvmField val camera: Preferences.Key<Boolean> = CAMERA
        @JvmField val microphone: Preferences.Key<Boolean> = MICROPHONE
        @JvmField val clipboard: Preferences.Key<Boolean> = CLIPBOARD
        @JvmField val screenshot: Preferences.Key<Boolean> = SCREENSHOT
        @JvmField val openclawSupported: Preferences.Key<Boolean> = OPENCLAW_SUPPORTED
        @JvmField val floatingWindowShowMute: Preferences.Key<Boolean> = FLOATING_WINDOW_SHOW_MUTE
        @JvmField val floatingWindowShowNav: Preferences.Key<Boolean> = FLOATING_WINDOW_SHOW_NAV
        @JvmField val floatingWindowShowPower: Preferences.Key<Boolean> = FLOATING_WINDOW_SHOW_POWER
        @JvmField val floatingWindowShowShutdown: Preferences.Key<Boolean> = FLOATING_WINDOW_SHOW_SHUTDOWN
        @JvmField val floatingWindowShowReboot: Preferences.Key<Boolean> = FLOATING_WINDOW_SHOW_REBOOT
        @JvmField val floatingWindowShowScreenshot: Preferences.Key<Boolean> = FLOATING_WINDOW_SHOW_SCREENSHOT
        @JvmField val floatingWindowShowBack: Preferences.Key<Boolean> = FLOATING_WINDOW_SHOW_BACK
        @JvmField val floatingWindowShowSharefolder: Preferences.Key<Boolean> = FLOATING_WINDOW_SHOW_SHAREFOLDER

        /**
         * Joins the serial and the lowercased mode name with an underscore, for example "A1" with
         * MEMORY_ONLY gives "A1_memory_only". Two cards therefore share a key only if both the
         * serial and the mode match.
         */
        fun buildKey(serialNumber: String, storageMode: StorageMode): String =
            "${serialNumber}_${storageMode.name.lowercase()}"
    }
}
