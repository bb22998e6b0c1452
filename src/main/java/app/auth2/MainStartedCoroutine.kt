package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.launch

/**
 * Main screen active lifecycle collection; cancels and restarts as the fragment
 * view goes STARTED/STOPPED.
 */
internal suspend fun MainFragment.mainStartedCoroutine() {
    // The state is read once each time the view enters STARTED, not collected, so later changes do
    // not switch screens here.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch {
            // 启动时自动显示对应的Fragment
            when (viewModel.connectionState.value) {
                is ConnectionState.Initializing -> {
                    showProgress(toolbarResId)
                }
                
                is ConnectionState.WaitingForDevice -> {
                    showAuthentication(toolbarResId)
                }
                
                is ConnectionState.Streaming -> {
                    showStreaming(toolbarResId)
                }
                
                is ConnectionState.Unauthorized -> Unit
                is ConnectionState.Error -> {
                    // Error shows the same authentication screen as WaitingForDevice, while
                    // Unauthorized leaves the current screen as it is.
                    showAuthentication(toolbarResId)
                }
            }
        }
    }
}
