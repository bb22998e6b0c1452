package app.auth2

import app.data.DeviceRepository

// Suspend function collecting the repository state for the fragment
suspend fun DeviceFragment.collectState(repository: DeviceRepository) {
    // A null scanState is treated as scanning. Any other value ends loading.
    repository.stateFlow.flow.collect { state ->
        if (state.scanState == null) {
            onScanning()
            if (isServiceEnabled()) startServiceIfNeeded() else showPermissionHint()
        } else {
            isLoading = false
            onScanned()
        }
    }
}
