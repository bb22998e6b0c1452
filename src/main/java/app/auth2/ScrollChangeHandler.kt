package app.auth2

import android.view.View
import com.fennetix.elvilio.client.app.ClientAppMainActivity

/**
 * Scrolling of the docs page: while the page scrolls, the home pager stops taking swipes (so a sideways
 * scroll of the page does not change the tab); [DocsFragment.dispatchRunnable] gives the pager back its
 * remembered input state once the page has been still for [SETTLE_MILLIS].
 */
class ScrollChangeHandler(private val fragment: DocsFragment) : View.OnScrollChangeListener {

    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val activity = fragment.activity as? ClientAppMainActivity ?: return
        // Forced: the pager is blocked without forgetting whether it was enabled.
        activity.setPagerInputEnabled(false, true)
        fragment.mainHandler.removeCallbacks(fragment.dispatchRunnable)
        fragment.mainHandler.postDelayed(fragment.dispatchRunnable, SETTLE_MILLIS)
    }

    companion object {
        const val SETTLE_MILLIS = 300L
    }
}
