package app.auth2

import android.webkit.WebSettings

/**
 * The docs page's retry (kind 1), run shortly after the retry button collapsed the error views: the
 * page loads again, from the network when one is up, from the page it first showed or else the docs
 * home.
 */
class DelayedRunnable(private val fragment: DocsFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (!fragment.isAdded || fragment.view == null) return
        fragment.retryCount++
        if (fragment.isNetworkAvailable()) {
            fragment.binding.webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        }
        val url = fragment.pendingUrl ?: fragment.mOriginalUrl ?: fragment.getDocsUrl()
        fragment.loadUrl2(url)
    }
}
