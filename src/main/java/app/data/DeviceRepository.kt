package app.data

import app.device2.UsbDeviceViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The Wi-Fi scan the device asks the phone for, as a device page follows it: the view model's scan results,
 * where an empty list means no results yet (a scan is still to run or running).
 */
class DeviceRepository(viewModel: UsbDeviceViewModel) {
    val stateFlow = ScanStateHolder(viewModel.scanResultsState)

    class ScanStateHolder(results: Flow<List<Any>>) {
        val flow: Flow<ScanSnapshot> = results.map { ScanSnapshot(it.ifEmpty { null }) }
    }

    /** One state of the scan: its results, or null while there are none. */
    class ScanSnapshot(val scanState: List<Any>?)
}
