package app.elvilio

import app.dispatch2.DispatchAdapter
import kotlinx.coroutines.flow.stateIn

// Turns the flow into a StateFlow within the given scope and stores it on the provider.
suspend fun storeResult(self: SharedFolderProvider, flow: DispatchAdapter, scope: kotlinx.coroutines.CoroutineScope) {
    // stateIn(scope) suspends until the first value arrives, so the field is set only after that.
    self.sharedFolderRoot = flow.stateIn(scope)
}
