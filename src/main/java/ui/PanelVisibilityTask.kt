package ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope

/** While the device screen is started, shows or hides the floating menu button as the current card's setting says. */
class PanelVisibilityTask(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val card = fragment.viewModel?.currentCard() ?: return
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            card.floatButtonFlow.collect { shown ->
                fragment.floatingButton.visibility = if (shown) View.VISIBLE else View.GONE
            }
        }
    }
}
