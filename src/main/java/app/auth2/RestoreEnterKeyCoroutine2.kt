/*
 * Runs RestoreEnterKeyCheckAction on the main thread, unbinds the restored device, then starts a
 * background ResetCompletionWatcher. The shared view model holds the watcher job and the
 * connection state, which starts at the same progress object handed to the watcher.
 */
package app.auth2

import androidx.lifecycle.viewModelScope
import app.device2.FactoryResetProgress
import app.device2.FactoryResetStage
import app.device2.ResetCompletionWatcher
import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RestoreEnterKeyCoroutine2(
    private val fragment: RestoreEnterKeyFragment,
    private val restoreContext: RestoreOperationContext,
) {
    suspend fun run() {
        // withContext suspends until the action completes, so unbinding never starts before it
        // finishes.
        withContext(
            Dispatchers.Main,
            RestoreEnterKeyCheckAction(fragment),
        )

        RestoreEnterKeyFragment.unbindRestoredDevice(
            fragment,
            restoreContext,
        )

        val sharedViewModel = restoreContext.sharedViewModel
        val serialNumber = restoreContext.serialNumber
        val deviceSerial = restoreContext.currentDevice.deviceSerial()

        // Replace any running watcher with a fresh one waiting for the device
        sharedViewModel.job?.cancel(null)
        val progress = FactoryResetProgress(
            serialNumber,
            FactoryResetStage.WAITING_DEVICE,
        )
        // Publishing WAITING_DEVICE before launch lets observers see it even before the watcher
        // runs.
        sharedViewModel.connectionState.value = progress

        // The job is kept so the next run can cancel it, and viewModelScope keeps the watcher
        // alive beyond this fragment.
        sharedViewModel.job = sharedViewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = ResetCompletionWatcher(
                sharedViewModel,
                progress,
                serialNumber,
                deviceSerial,
            ),
        )
    }
}
