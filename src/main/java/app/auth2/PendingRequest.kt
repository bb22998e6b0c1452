package app.auth2

/**
 * The docs page's load timeout (kind 0): a load that has not finished when it fires is flagged as failed,
 * stopped and replaced with about:blank, so the page client then shows the error views.
 */
class PendingRequest(private val fragment: DocsFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (fragment.errorShown) return
        fragment.pageLoaded = true
        fragment.createLogger().logEventWithCause("load timeout after ${fragment.timeoutMillis} ms (kind $kind)")
        fragment.binding.webView.stopLoading()
        fragment.binding.webView.loadUrl("about:blank")
    }
}
