package app.device2

import androidx.datastore.preferences.core.MutablePreferences
import java.io.File

// Removes a bound device: its SN, its persistent card and its stored data
internal suspend fun deviceDataRemover(
    sn: String,
    rootViewModel: UsbDeviceViewModel,
    store: MutablePreferences
) {
    // a) strip the SN from the bound devices
    val bounded = store[AppConstants.boundedDevicesKey]?.toMutableSet() ?: linkedSetOf()
    // An SN that is not in the bound set stops here, leaving sessions, cache and file untouched.
    if (!bounded.remove(sn)) return
    store[AppConstants.boundedDevicesKey] = bounded

    // b) drop the persistent card that belonged to that SN
    val newSessions = rootViewModel.sessionsState.value.filter {
        // Cards of other SNs and non-persistent cards of this SN are kept.
        it.serialNumber != sn || !it.isPersistent
    }
    rootViewModel.sessionsState.emit(newSessions)

    // c) flush the ServiceLocator cache + hard-delete its DataStore file
    val context = rootViewModel.context
    val name = "device_$sn"
    ServiceLocator.cache.remove(name)
    val file = File(context.filesDir, "datastore/$name.preferences_pb")
    if (file.exists()) file.delete()

}
