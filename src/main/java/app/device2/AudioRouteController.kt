package app.device2

import android.app.Application
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.b_2
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineDispatcher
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
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Audio route and mute of one device card. The phone's audio outputs come from AudioManager's
 * device callbacks (AudioDeviceListener) into sourceState; the selected output is kept in the
 * card's store under selected_audio_device and picked again when it shows up. Mute is kept in the
 * same store under "mute".
 */
class AudioRouteController(application: Application?, val scope: CoroutineScope, val deviceConfig: DeviceConfig) {

    /** The dispatchers the card's stores are written on (the selected output is saved on [StoreDispatchers.io]). */
    @JvmField
    val dispatchers: StoreDispatchers = StoreDispatchers()

    /** status: the known outputs in order; selectedItem: the one audio is routed to. */
    @JvmField
    val sourceState: AppStateHolder = AppStateHolder(application, scope, this)

    val selectedDevice: StateFlow<AudioDeviceInfo?> = sourceState.selectedItem.asStateFlow()

    /** The outputs plugged in or paired (Bluetooth, wired), which the device page offers to mute for. */
    val connectedDevices: StateFlow<List<AudioDeviceInfo>> = sourceState.status
        .map { devices -> devices.filter { b_2.y(it).isExternal } }
        .stateIn(scope, SharingStarted.Eagerly, emptyList())

    private val mute = MutableStateFlow(false)
    val muteState: StateFlow<Boolean> = mute.asStateFlow()

    /** The floating menu's mute button follows this. */
    val deviceEvents: Flow<Boolean> get() = muteState

    init {
        scope.launch(Dispatchers.IO) {
            deviceConfig.storage.data.first()[DeviceConfig.MUTE]?.let { mute.value = it }
        }
        application?.getSystemService(AudioManager::class.java)
            ?.registerAudioDeviceCallback(AudioDeviceListener(this), Handler(Looper.getMainLooper()))
    }

    /** Stores the mute flag, then publishes it. */
    suspend fun publishState(value: Boolean) {
        deviceConfig.storage.edit { it[DeviceConfig.MUTE] = value }
        mute.emit(value)
    }

    /** The output stored as selected, or null when none is stored or it can't be read. */
    suspend fun savedDevice(): SavedAudioDevice? {
        val encoded = deviceConfig.storage.data.first()[DeviceConfig.SELECTED_AUDIO_DEVICE_KEY] ?: return null
        return runCatching { Json.decodeFromString(SavedAudioDevice.Companion.serializer(), encoded) as SavedAudioDevice }.getOrNull()
    }

    /** Stores [device] as the selected output (AudioDeviceContinuation writes it). */
    suspend fun saveDevice(device: AudioDeviceInfo) {
        @Suppress("UNCHECKED_CAST")
        val write = AudioDeviceContinuation(device, null) as suspend (MutablePreferences) -> Unit
        runCatching { withContext(Dispatchers.IO) { deviceConfig.storage.edit(write) } }
    }
}

/** Whether [device] is the output [saved] names: the same route and product name. */
internal fun SavedAudioDevice.matches(device: AudioDeviceInfo): Boolean =
    category == b_2.y(device) && name == device.productName.toString()

/** Where an audio route controller does its blocking work: [io] for store reads and writes. */
class StoreDispatchers(@JvmField val io: CoroutineDispatcher = Dispatchers.IO)
