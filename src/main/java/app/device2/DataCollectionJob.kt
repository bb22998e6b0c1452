package app.device2

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Re-emits every distinct change of the stored data and keeps the config in sync with it.
 */
private fun DeviceInitializer.dataCollectionJob() = flow {
    deviceConfig.storage.data
        .map { it.asMap() }
        .distinctUntilChanged()
        .collect { data ->
            emit(data)
            // Runs after emit returns; distinctUntilChanged keeps identical maps from being saved
            // again.
            deviceConfig.saveDataToConfig(data)
        }
}
