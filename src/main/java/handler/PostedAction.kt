package handler

import android.os.Handler
import android.widget.ProgressBar
import com.fennetix.elvilio.client.app.ui.fragment.LoadingFragment

/**
 * A step posted to the main thread, chosen by [kind]. Kind 4 moves the loading screen's progress
 * bar on while the app reconnects: a step of a tenth of what is left (at least 1), up to 99, every
 * 500 ms, posted again on [handler] while the fragment's view is there. The bar only reaches 100
 * when the screen is left for the next one.
 */
class PostedAction(private val owner: Any, private val kind: Int, private val handler: Handler) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                val fragment = owner as LoadingFragment
                if (!fragment.isAdded || fragment.view == null) return
                val bar = fragment.binding.progressBar as ProgressBar
                val left = bar.max - 1 - bar.progress
                if (left <= 0) return
                bar.progress = bar.progress + maxOf(1, left / 10)
                handler.postDelayed(this, 500L)
            }
            else -> throw IllegalArgumentException("PostedAction kind $kind")
        }
    }
}
