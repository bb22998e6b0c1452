/*
 * Runs the fragment's device-surface coroutine for one view while the fragment's view lifecycle is
 * at least STARTED.
 */
package app.auth2

import android.view.SurfaceView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

internal class MainSurfaceCoroutine(
    private val fragment: MainFragment,
    private val view: SurfaceView,
) {
    suspend fun run() {
        // Call only while the fragment has a view. Each start relaunches the block, each stop
        // cancels it, and this suspends until the view is destroyed.
        fragment.viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            { fragment.deviceSurfaceCoroutine(view) },
        )
    }
}
