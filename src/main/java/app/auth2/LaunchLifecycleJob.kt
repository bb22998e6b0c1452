/*
 * Collects the view model's auth state into a DispatchCallback only while the fragment is at least
 * STARTED, restarting collection on each start.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.ui.actions.DispatchCallback
import app.auth2.names.BindingFragment

suspend fun launchLifecycleJob(self: BindingFragment) {
    self.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        self.viewModel.authStateFlow.collect(
            DispatchCallback(4, self)
        )
    }
}
