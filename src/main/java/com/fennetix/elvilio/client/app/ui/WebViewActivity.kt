/*
 * Shows a web page whose address comes from the launching intent, in a layout that also holds back
 * and retry buttons and loading and error layouts. inflateContentView builds and stores the
 * binding, and onCreate then uses it to wire the buttons, configure the WebView and attach a
 * PageLoadClient before loading. Just before loadUrl, isLoading and timedOut are reset to false
 * and a 10-second timeout is posted on the main looper. Both flags are public fields that other
 * classes can read and write. onDestroy drops any timeout still pending.
 */
package com.fennetix.elvilio.client.app.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.viewbinding.ViewBindings
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.ActivityCallbacks
import app.auth.NotificationWebHelper
import app.auth.TaskRunner
import app.transport.ActivityBinding
import app.ui.actions.ActivityClickListener
import app.ui.actions.BaseActivity
import app.ui.actions.PageLoadClient
import com.google.android.material.progressindicator.CircularProgressIndicator
import androidx.core.view.ViewCompat
import android.support.v4.media.session.b_2

class WebViewActivity : BaseActivity() {

    /**
     * Assigned only in inflateContentView; onCreate reads it after super.onCreate, so that method
     * must have run by then, or the lateinit access throws.
     */
    lateinit var binding: ActivityBinding
    @JvmField var isLoading = false
    @JvmField var timedOut = false
    @JvmField
    internal var timeoutHandler: Handler? = null
    private val timeoutMillis = 10_000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(requireViewById<View>(2131296813), ActivityCallbacks(16))

        val url = intent.getStringExtra("url").toString()

        binding.backButton.setOnClickListener {
            finish()
        }

        // The title its callers pass ("title": the policy's or agreement's name); without one the bar keeps its own.
        intent.getStringExtra("title")?.let { findViewById<android.widget.TextView>(2131297259).text = it }

        val settings = binding.webView.settings

        settings.setJavaScriptEnabled(true)

        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        settings.setSupportZoom(true)

        settings.setJavaScriptCanOpenWindowsAutomatically(false)
        settings.setAllowContentAccess(false)
        settings.setDomStorageEnabled(true)

        settings.setAllowFileAccess(false)
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowUniversalAccessFromFileURLs(false)

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)

        // The cache mode is chosen once, here. When the network reports internet capability, pages
        // load normally; otherwise they load only from the WebView cache, so a page stored earlier
        // can still show offline.
        settings.setCacheMode(if (hasInternet()) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ONLY)

        // Both helper calls below are limited to Android 8.0 (API 26) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationWebHelper.enableSafeBrowsing(settings)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationWebHelper.makeFocusable(binding.webView)
        }

        binding.webView.isFocusableInTouchMode = true

        WebView.setWebContentsDebuggingEnabled(false)

        val client = PageLoadClient(1, this)

        binding.webView.webViewClient = client

        binding.retryButton.setOnClickListener(ActivityClickListener(this, 1))

        // The flags are reset and the timer started before loadUrl, so the timeout covers the
        // whole load from its first moment.
        timedOut = false
        isLoading = false
        scheduleTimeout()
        binding.webView.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every queued message keeps a pending timeout from running against a destroyed
        // activity; clearing the field means no handler is kept.
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
    }

    override fun inflateContentView(): ConstraintLayout {
        val view = layoutInflater.inflate(2131492907, null, false)

        // Required views are checked in turn; the first missing one is reported.
        var missingId = 2131296423
        // Example: if the retry button is found but the error layout is not, missingId was last
        // set to 2131296508, and that name is the one reported.
        val retryButton = b_2.w<AppCompatButton>(view, 2131296423)
        if (retryButton != null) {
            missingId = 2131296508
            val errorLayout = b_2.w<ConstraintLayout>(view, 2131296508)
            if (errorLayout != null) {
                missingId = 2131296518
                val loadingLayout = b_2.w<ConstraintLayout>(view, 2131296518)
                if (loadingLayout != null) {
                    missingId = 2131296534
                    // This view, the progress indicator and the image view at 2131296743 are only
                    // checked for presence; none of them is passed to ActivityBinding.
                    if (b_2.w<ConstraintLayout>(view, 2131296534) != null) {
                        missingId = 2131296554
                        if (b_2.w<CircularProgressIndicator>(view, 2131296554) != null) {
                            missingId = 2131296712
                            val backButton = b_2.w<ImageView>(view, 2131296712)
                            if (backButton != null) {
                                missingId = 2131296743
                                if (b_2.w<AppCompatImageView>(view, 2131296743) != null) {
                                    val root = view as ConstraintLayout
                                    // The WebView is looked up before its ID is recorded, so
                                    // missingId is set to it only after this lookup fails.
                                    val webView = b_2.w<WebView>(view, 2131297324)
                                    if (webView != null) {
                                        binding = ActivityBinding(root, retryButton, errorLayout, loadingLayout, backButton, webView, 2)
                                        return root
                                    }
                                    missingId = 2131297324
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    fun hasInternet(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = connectivityManager.activeNetwork ?: return false
        val actNw = connectivityManager.getNetworkCapabilities(network) ?: return false

        // NET_CAPABILITY_INTERNET means the network is meant to reach the internet; it does not
        // mean that access has been checked.
        return actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun scheduleTimeout() {
        // Clearing the old handler first keeps at most one timeout pending when this is called
        // again.
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = Handler(Looper.getMainLooper())
        timeoutHandler?.postDelayed(TaskRunner(5, this), timeoutMillis)
    }

}
