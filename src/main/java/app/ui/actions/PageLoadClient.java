/*
 * WebViewClient shared by three screens, where type picks the owner and how it reacts: 0 drives
 * WebChatActivity, 1 drives WebViewActivity, and any other value drives DocsFragment. Each page
 * start clears the owner's error flags and arms its load timeout. A main-frame network or SSL
 * error sets a flag, and the next onPageFinished reads it to choose between the normal content and
 * the error or retry views. onPageFinished also cancels the timeout and, for the chat screen,
 * locks the viewport and asks the desktop bridge to send auth. SSL errors always cancel the load
 * and show about:blank, and no navigation is overridden.
 */
package app.ui.actions;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.auth2.DocsFragment;
import app.client.ClientAppBinding;
import app.telemetry.TelemetryLogger;
import app.transport.ActivityBinding;
import app.ui.binding.ScreenLayoutHolder;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ui.WebChatActivity;
import com.fennetix.elvilio.client.app.ui.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PageLoadClient extends WebViewClient {
    /**
     * Chooses the branch in every callback and the class that owner is cast to; if type and owner
     * do not match, the first callback that casts fails with ClassCastException.
     */
    public final int type;
    /**
     * The WebChatActivity, WebViewActivity or DocsFragment whose flags and views these callbacks
     * read and write; apart from type, the client keeps no state of its own.
     */
    public final Object owner;

    public PageLoadClient(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (this.type) {
            case 0:
                super.onPageFinished(view, url);
                WebChatActivity webChatActivity = (WebChatActivity) this.owner;
                // loadFailed is set true on every finish and cleared in onPageStarted, so it marks
                // that the latest load reached its end.
                webChatActivity.loadFailed = true;
                // Dropping all pending callbacks on the load-timeout handler stops the timeout
                // once the page has finished.
                Handler handler = webChatActivity.loadTimeoutHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                ScreenLayoutHolder screenLayoutHolder = ((WebChatActivity) this.owner).binding;
                if (screenLayoutHolder == null) {
                    // binding is a late-initialised property; reading it before it is set throws
                    // here rather than dereferencing null.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // 8 is View.GONE, 4 INVISIBLE and 0 VISIBLE; contentLayout leaves the layout after
                // any finish, whichever branch follows.
                screenLayoutHolder.contentLayout.setVisibility(8);
                WebChatActivity galleryActivity = (WebChatActivity) this.owner;
                // pageLoaded is set true only by the main-frame error and SSL handlers, so here it
                // means the load failed: the web view is hidden, the overlay and action button are
                // shown, and no auth is sent.
                if (galleryActivity.pageLoaded) {
                    ScreenLayoutHolder screenLayoutHolder2 = galleryActivity.binding;
                    if (screenLayoutHolder2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    screenLayoutHolder2.webContent.setVisibility(4);
                    ScreenLayoutHolder screenLayoutHolder3 = ((WebChatActivity) this.owner).binding;
                    if (screenLayoutHolder3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    screenLayoutHolder3.overlayLayout.setVisibility(0);
                    ScreenLayoutHolder screenLayoutHolder4 = ((WebChatActivity) this.owner).binding;
                    if (screenLayoutHolder4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    screenLayoutHolder4.actionButton.setVisibility(0);
                    return;
                }
                // Success path: overlay hidden, web content shown and the action button taken out
                // of layout.
                ScreenLayoutHolder screenLayoutHolder5 = galleryActivity.binding;
                if (screenLayoutHolder5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenLayoutHolder5.overlayLayout.setVisibility(4);
                ScreenLayoutHolder screenLayoutHolder6 = ((WebChatActivity) this.owner).binding;
                if (screenLayoutHolder6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenLayoutHolder6.webContent.setVisibility(0);
                ScreenLayoutHolder screenLayoutHolder7 = ((WebChatActivity) this.owner).binding;
                if (screenLayoutHolder7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenLayoutHolder7.actionButton.setVisibility(8);
                ScreenLayoutHolder screenLayoutHolder8 = ((WebChatActivity) this.owner).binding;
                if (screenLayoutHolder8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The script makes sure a viewport meta tag exists under head, creating one if it
                // is missing, and rewrites its content only when it differs, fixing scale at 1.0
                // and turning off user zoom. With no head element it does nothing, and the null
                // callback discards its result.
                screenLayoutHolder8.webContent.evaluateJavascript("\n            (function() {\n              var content = 'width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no, viewport-fit=cover';\n              function lockViewport() {\n                var head = document.head || document.getElementsByTagName('head')[0];\n                if (!head) { return; }\n                var meta = document.querySelector('meta[name=viewport]');\n                if (!meta) {\n                  meta = document.createElement('meta');\n                  meta.setAttribute('name', 'viewport');\n                  head.appendChild(meta);\n                }\n                if (meta.getAttribute('content') !== content) {\n                  meta.setAttribute('content', content);\n                }\n              }\n              lockViewport();\n            })();\n        ", null);
                WebChatGatewayClient webChatController = ((WebChatActivity) this.owner).desktopBridge;
                // getClass() throws if desktopBridge is null, before any of its fields are
                // written.
                webChatController.getClass();
                TelemetryLogger.log(WebChatController.TAG, "PlugClaw web page loaded, try sending auth");
                // The flag is set just before sendAuth(null), and onPageStarted clears it and
                // authSent on the next load, so auth is attempted once per successfully finished
                // page.
                webChatController.webPageLoaded = true;
                webChatController.sendAuth(null);
                return;
            case 1:
                super.onPageFinished(view, url);
                WebViewActivity galleryActivity2 = (WebViewActivity) this.owner;
                // timedOut is set true on every finish and cleared at start, following the same
                // pattern as loadFailed on the chat screen.
                galleryActivity2.timedOut = true;
                Handler handler2 = galleryActivity2.timeoutHandler;
                if (handler2 != null) {
                    handler2.removeCallbacksAndMessages(null);
                }
                // isLoading is set true only by main-frame and SSL errors, so true here shows the
                // error layout and retry button instead of the web view.
                if (galleryActivity2.isLoading) {
                    ActivityBinding activityBinding = galleryActivity2.binding;
                    if (activityBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((WebView) activityBinding.webView).setVisibility(4);
                    ActivityBinding activityBinding2 = galleryActivity2.binding;
                    if (activityBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ConstraintLayout) activityBinding2.errorLayout).setVisibility(0);
                    ActivityBinding activityBinding3 = galleryActivity2.binding;
                    if (activityBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((AppCompatButton) activityBinding3.retryButton).setVisibility(0);
                } else {
                    // No error recorded: the error layout is hidden, the web view shown and the
                    // retry button removed from layout.
                    ActivityBinding activityBinding4 = galleryActivity2.binding;
                    if (activityBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ConstraintLayout) activityBinding4.errorLayout).setVisibility(4);
                    ActivityBinding activityBinding5 = galleryActivity2.binding;
                    if (activityBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((WebView) activityBinding5.webView).setVisibility(0);
                    ActivityBinding view2 = galleryActivity2.binding;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((AppCompatButton) view2.retryButton).setVisibility(8);
                }
                // The progress layout goes away in both branches.
                ActivityBinding view3 = galleryActivity2.binding;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((ConstraintLayout) view3.progressLayout).setVisibility(8);
                // Each finished URL is logged at error level, even on success.
                Log.e("WebViewActivity", "onPageFinished: " + url);
                return;
            default:
                super.onPageFinished(view, url);
                DocsFragment docsFragment = (DocsFragment) this.owner;
                // The URL of the first finished page is captured once and kept for later
                // comparisons; String.valueOf turns a null URL into the text "null".
                if (docsFragment.mOriginalUrl == null) {
                    ClientAppBinding clientAppBinding = docsFragment.binding;
                    if (clientAppBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    docsFragment.mOriginalUrl = String.valueOf(((WebView) clientAppBinding.webView).getUrl());
                }
                ClientAppMainActivity clientAppMainActivity = (ClientAppMainActivity) docsFragment.N();
                ClientAppBinding clientAppBinding2 = docsFragment.binding;
                if (clientAppBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String url2 = ((WebView) clientAppBinding2.webView).getUrl();
                String str = docsFragment.mOriginalUrl;
                if (str == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mOriginalUrl");
                    throw null;
                }
                // The match holds for the original URL or that URL with .html appended; with an
                // original of docs, both docs and docs.html match, while docs/faq does not.
                boolean equalsOrEquivalent = Intrinsics.areEqual(url2, str);
                if (!equalsOrEquivalent) {
                    ClientAppBinding clientAppBinding3 = docsFragment.binding;
                    if (clientAppBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String url3 = ((WebView) clientAppBinding3.webView).getUrl();
                    String originalUrl = docsFragment.mOriginalUrl;
                    if (originalUrl == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mOriginalUrl");
                        throw null;
                    }
                    equalsOrEquivalent = Intrinsics.areEqual(url3, originalUrl.concat(".html"));
                }
                // The match result goes to setPagerInputEnabled as its first argument, with false
                // as the second.
                clientAppMainActivity.setPagerInputEnabled(equalsOrEquivalent, false);
                // errorShown is set on every finish and cleared on start, and onReceivedError
                // ignores errors while it is set, so an error reported after the page finished
                // leaves the views alone.
                docsFragment.errorShown = true;
                Handler handler3 = docsFragment.timeoutHandler;
                if (handler3 != null) {
                    handler3.removeCallbacksAndMessages(null);
                }
                // A load that finished with no recorded error resets retryCount to 0.
                if (!docsFragment.pageLoaded) {
                    docsFragment.retryCount = 0;
                }
                // The about:blank prefix check routes the blank page loaded by the error handlers
                // into this branch too, even if onPageStarted has since cleared pageLoaded.
                if (docsFragment.pageLoaded || kotlin.text.StringsKt.startsWith(url, "about:blank", false)) {
                    ClientAppBinding clientAppBinding4 = docsFragment.binding;
                    if (clientAppBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ConstraintLayout) clientAppBinding4.errorLayout).setVisibility(4);
                    ClientAppBinding clientAppBinding5 = docsFragment.binding;
                    if (clientAppBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ConstraintLayout) clientAppBinding5.loadingLayout).setVisibility(0);
                    ClientAppBinding clientAppBinding6 = docsFragment.binding;
                    if (clientAppBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((AppCompatButton) clientAppBinding6.retryButton).setVisibility(0);
                } else {
                    // Otherwise the loading layout is hidden, the error layout shown and the retry
                    // button removed from layout.
                    ClientAppBinding clientAppBinding7 = docsFragment.binding;
                    if (clientAppBinding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ConstraintLayout) clientAppBinding7.loadingLayout).setVisibility(4);
                    ClientAppBinding clientAppBinding8 = docsFragment.binding;
                    if (clientAppBinding8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ConstraintLayout) clientAppBinding8.errorLayout).setVisibility(0);
                    ClientAppBinding clientAppBinding9 = docsFragment.binding;
                    if (clientAppBinding9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((AppCompatButton) clientAppBinding9.retryButton).setVisibility(8);
                }
                // The progress layout is removed in both branches once the views above are set.
                ClientAppBinding clientAppBinding10 = docsFragment.binding;
                if (clientAppBinding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((ConstraintLayout) clientAppBinding10.progressLayout).setVisibility(8);
                // Each finished URL is logged under the fragment's logTag() at error level.
                Log.e(docsFragment.logTag(), "onPageFinished: " + url);
                return;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (this.type) {
            case 0:
                super.onPageStarted(view, url, favicon);
                WebChatActivity activity = (WebChatActivity) this.owner;
                // Clearing loadFailed and pageLoaded here keeps an error from an earlier load from
                // affecting how this one finishes.
                activity.loadFailed = false;
                activity.pageLoaded = false;
                WebChatGatewayClient webChatController = activity.desktopBridge;
                webChatController.getClass();
                TelemetryLogger.log(WebChatController.TAG, "PlugClaw web page loading, auth will be resent after load");
                // The bridge forgets the page and any auth already sent, so the next successful
                // onPageFinished sends auth again.
                webChatController.webPageLoaded = false;
                webChatController.authSent = false;
                ((WebChatActivity) this.owner).startLoadTimeout();
                return;
            case 1:
                super.onPageStarted(view, url, favicon);
                WebViewActivity webViewActivity = (WebViewActivity) this.owner;
                // Same reset for WebViewActivity, after which scheduleTimeout arms the timer that
                // onPageFinished cancels through timeoutHandler.
                webViewActivity.timedOut = false;
                webViewActivity.isLoading = false;
                webViewActivity.scheduleTimeout();
                return;
            default:
                super.onPageStarted(view, url, favicon);
                DocsFragment docsFragment = (DocsFragment) this.owner;
                // Clearing errorShown lets onReceivedError act again during this load, and
                // resetTimeout restarts the fragment's timer.
                docsFragment.errorShown = false;
                docsFragment.pageLoaded = false;
                docsFragment.resetTimeout();
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (this.type) {
            case 0:
                super.onReceivedError(view, request, error);
                // Only main-frame failures count, and a null request is treated as main frame;
                // failed subresources such as images are ignored.
                if (request == null || request.isForMainFrame()) {
                    // A warning is logged, then pageLoaded is set so the next onPageFinished shows
                    // the overlay instead of the page.
                    TelemetryLogger telemetryLogger = WebChatActivity.logger;
                    StringBuilder sb = new StringBuilder("PlugClaw WebView main frame error: url=");
                    ApiKeyMasker apiKeyMasker = WebChatActivity.Companion;
                    Uri url = request != null ? request.getUrl() : null;
                    // The URL goes through maskApiKey before logging; code and description are
                    // logged as null when error is null.
                    TelemetryLogger.warn(telemetryLogger, sb.append(ApiKeyMasker.maskApiKey(apiKeyMasker, url != null ? url.toString() : null)).append(" code=").append(error != null ? Integer.valueOf(error.getErrorCode()) : null).append(" description=").append(error != null ? (Object) error.getDescription() : null).toString(), null, 6);
                    ((WebChatActivity) this.owner).pageLoaded = true;
                    return;
                }
                return;
            case 1:
                super.onReceivedError(view, request, error);
                if (request == null || request.isForMainFrame()) {
                    ((WebViewActivity) this.owner).isLoading = true;
                    // isLoading, set just above, makes the next onPageFinished show the error
                    // layout; only the error code is logged.
                    Log.e("WebViewActivity", "onReceivedError: " + (error != null ? Integer.valueOf(error.getErrorCode()) : null));
                    return;
                }
                return;
            default:
                super.onReceivedError(view, request, error);
                if (request == null || request.isForMainFrame()) {
                    DocsFragment docsFragment = (DocsFragment) this.owner;
                    // An error that arrives after onPageFinished has run for this load, which sets
                    // errorShown, is dropped.
                    if (docsFragment.errorShown) {
                        return;
                    }
                    // pageLoaded records the failure for onPageFinished, and the WebView's own
                    // error page is replaced with about:blank, whose finish then shows the failure
                    // views.
                    docsFragment.pageLoaded = true;
                    TelemetryLogger.error(docsFragment.createLogger(), "onReceivedError" + (error != null ? Integer.valueOf(error.getErrorCode()) : null), null, 6);
                    if (view != null) {
                        view.loadUrl("about:blank");
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        switch (this.type) {
            case 0:
                super.onReceivedHttpError(view, request, errorResponse);
                // A null response is ignored.
                if (errorResponse == null) {
                    return;
                }
                int statusCode = errorResponse.getStatusCode();
                // Only a status of 400 or higher on a main-frame request is logged; a 404 on the
                // page itself is logged, while a 404 on an image or a 304 is not. No flag is set,
                // so the page still finishes on the success path.
                if (statusCode < 400 || request == null || !request.isForMainFrame()) {
                    return;
                }
                TelemetryLogger telemetryLogger = WebChatActivity.logger;
                StringBuilder sb = new StringBuilder("PlugClaw WebView HTTP error: url=");
                ApiKeyMasker apiKeyMasker = WebChatActivity.Companion;
                Uri url = request.getUrl();
                TelemetryLogger.warn(telemetryLogger, sb.append(ApiKeyMasker.maskApiKey(apiKeyMasker, url != null ? url.toString() : null)).append(" status=").append(statusCode).append(" reason=").append(errorResponse.getReasonPhrase()).append(" mainFrame=true").toString(), null, 6);
                return;
            default:
                // Types other than 0 keep WebViewClient's default handling.
                super.onReceivedHttpError(view, request, errorResponse);
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // handler must be non-null; every type calls cancel() on the handler, records the failure
        // on its owner, stops loading and shows about:blank.
        Intrinsics.checkNotNullParameter(handler, "handler");
        switch (this.type) {
            case 0:
                // The error object's string form is logged as it stands.
                TelemetryLogger.warn(WebChatActivity.logger, "PlugClaw WebView ssl error: error=" + error, null, 6);
                handler.cancel();
                ((WebChatActivity) this.owner).pageLoaded = true;
                if (view != null) {
                    // The web view is stopped, then pointed at about:blank; both steps are skipped
                    // when view is null.
                    view.stopLoading();
                }
                if (view != null) {
                    view.loadUrl("about:blank");
                    return;
                }
                return;
            case 1:
                handler.cancel();
                ((WebViewActivity) this.owner).isLoading = true;
                // isLoading records the failure for WebViewActivity's onPageFinished.
                if (view != null) {
                    view.stopLoading();
                }
                if (view != null) {
                    view.loadUrl("about:blank");
                    return;
                }
                return;
            default:
                handler.cancel();
                ((DocsFragment) this.owner).pageLoaded = true;
                // pageLoaded records the failure for the fragment's onPageFinished, which also
                // treats the finish of about:blank as a failure.
                if (view != null) {
                    view.stopLoading();
                }
                if (view != null) {
                    view.loadUrl("about:blank");
                    return;
                }
                return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Every type requires non-null arguments and returns false, so the WebView loads each
        // navigation itself in the same view.
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                return false;
            case 1:
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                return false;
            default:
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                return false;
        }
    }
}
