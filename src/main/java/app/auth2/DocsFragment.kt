package app.auth2

import com.fennetix.elvilio.client.app.R

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import app.auth.NotificationWebHelper
import app.client.ClientAppBinding
import app.qrcode.ClickHandler
import app.tasks.DispatchRunnable
import app.ui.actions.PageLoadClient
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.ClientAppMainActivity

/**
 * Shows the docs site in a WebView, with a load timeout, a retry button and two tabs.
 */
class DocsFragment : ViewModelFragment() {
    lateinit var binding: ClientAppBinding
    @JvmField
    var pageLoaded = false
    @JvmField
    var timeoutHandler: Handler? = null
    @JvmField
    var errorShown = false
    var pendingUrl: String? = null
    @JvmField
    var retryCount = 0

    /** The page URL recorded when the docs first loaded; the page client sets it once. */
    @JvmField
    var mOriginalUrl: String? = null

    /** The home activity hosting this page. */
    val hostActivity: ClientAppMainActivity
        get() = requireActivity() as ClientAppMainActivity

    val mainHandler = Handler(ClientApplication.appContext.mainLooper)
    /**
     * The load timeout is 120000 ms, which is two minutes.
     */
    val timeoutMillis = 120000L
    val offlineCacheMode = 3
    val dispatchRunnable = DispatchRunnable(3, this)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ClientAppBinding.inflate(layoutInflater)
        binding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                builtInZoomControls = true
                allowContentAccess =false // block content provider access
                domStorageEnabled = true
                allowFileAccess = false
                // File URLs get no extra access, to match allowFileAccess being off.
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                displayZoomControls = false
                setSupportZoom(false)
                setUserAgentString("Mozilla/5.0 (Linux; Android 12; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36")
                // initial cache mode: use network if available, otherwise cache only
                cacheMode = if (isNetworkAvailable()) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ONLY
                // allow images to load automatically
                loadsImagesAutomatically = true
                blockNetworkImage = false
                setJavaScriptCanOpenWindowsAutomatically(false)

                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationWebHelper.enableSafeBrowsing(this)
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationWebHelper.makeFocusable(binding.webView)
            }

            // Ensure WebView can become focusable
            isFocusableInTouchMode = true;

            webViewClient = PageLoadClient(2, this@DocsFragment)

            setOnScrollChangeListener(ScrollChangeHandler(this@DocsFragment))
        }

        // setup tabs: docs home, back to settings
        with(binding.tabLayout) {
            // The tab is selected only when it is the first one added. Here that is the home tab,
            // because the second add sees a tabCount of 1.
            addTab(newTab().setText(getString(R.string.docs_fragment_home)), tabCount == 0)
            addTab(newTab().setText(getString(R.string.back_to_settings)), tabCount == 0)

            addOnTabSelectedListener(TabSelectedListener(1, this@DocsFragment))
        }

        // set click listener for retry button
        binding.retryButton.setOnClickListener(ClickHandler(9, this@DocsFragment))
        loadUrl2(this@DocsFragment.getDocsUrl())

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops any pending timeout so it cannot run after the view and binding are gone.
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
    }

    /** [getDocsUrl] under the name the docs tabs' listener (TabSelectedListener kind 1) calls it by. */
    fun docsUrl(): String = getDocsUrl()

    fun getDocsUrl(): String {
        val langCode = getString(R.string.lang_code)
        // Any code starting with "zh", such as "zh-TW", gets the /zh site.
        return if (langCode.startsWith("zh")) {
            "https://docs.product.example/zh"
        } else {
            "https://docs.product.example"
        }
    }

    fun isNetworkAvailable(): Boolean {
        // This is true only when there is an active network that has internet capability. If there
        // is no active network or no capabilities, it gives false.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(net) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * The flags are cleared and the timer is restarted before the load starts, so the timer covers
     * the whole load.
     */
    fun loadUrl2(url: String) {
        errorShown = false
        pageLoaded = false
        resetTimeout()
        binding.webView.loadUrl(url)
    }

    /**
     * The retry button's first step: the retry button hides, so it is not pressed twice, and
     * the progress shows until the reload (DelayedRunnable) starts.
     */
    fun collapse() {
        binding.retryButton.visibility = View.INVISIBLE
        binding.progressLayout.visibility = View.VISIBLE
    }

    fun showLoadingState() {
        binding.loadingLayout.visibility = View.VISIBLE
        binding.retryButton.visibility = View.INVISIBLE
        binding.errorLayout.visibility = View.VISIBLE
    }

    /**
     * Only one timeout is pending at a time, because the earlier handler's messages are removed
     * first.
     */
    fun resetTimeout() {
        // clear previous timeouts and messages
        timeoutHandler?.removeCallbacksAndMessages(null)
        // show loading
        showLoadingState()
        // create a fresh handler for this load
        val h = Handler(Looper.getMainLooper())

        // PendingRequest runs on the main thread after timeoutMillis, unless the timer is reset or
        // the view is destroyed first.
        h.postDelayed(PendingRequest(this@DocsFragment, 0), timeoutMillis.toLong())
        timeoutHandler = h
    }
}
