// Stand-in for: the WebView's browser engine, which Robolectric does not run. A Robolectric shadow (named in
// src/test/resources/robolectric.properties, for start runs and tests alike) over Robolectric's own: an http(s) URL
// of this machine (loopback) the app loads, or reloads, is fetched for real, and when the page came, whatever its
// HTTP status, the app's WebViewClient hears of its load as from a browser (page started; an HTTP error for a status
// of 400 or more; page finished). A page that does not come, or one of another host (this machine reaches none), is
// only started, so the app's own load timeout applies. Scripts are not run.
package stubs.webview;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {
    @RealObject private WebView view;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        fetch(url);
    }

    /** A reload fetches the page again, as the engine does. */
    @Implementation
    @Override
    protected void reload() {
        super.reload();
        if (getLastLoadedUrl() != null) fetch(getLastLoadedUrl());
    }

    private void fetch(String url) {
        if (!url.startsWith("http:") && !url.startsWith("https:")) return;
        Handler main = new Handler(Looper.getMainLooper());
        Thread fetch = new Thread(() -> {
            int status;
            String reason;
            try {
                String host = new URL(url).getHost();
                if (!host.equals("localhost") && !host.startsWith("127.") && !host.equals("[::1]")) throw new IOException("not this machine");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                status = connection.getResponseCode();
                reason = connection.getResponseMessage();
                // The page's body: the error page's when the status is an error
                try (InputStream page = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    if (page != null) page.readAllBytes();
                }
            } catch (IOException e) {
                status = -1;
                reason = null;
            }
            int came = status;
            String phrase = reason;
            main.post(() -> {
                // A later load replaced this one: its callbacks are that load's.
                if (!url.equals(getLastLoadedUrl()) || getWebViewClient() == null) return;
                getWebViewClient().onPageStarted(view, url, null);
                if (came < 0) return;
                if (came >= 400) {
                    getWebViewClient().onReceivedHttpError(view, mainFrame(url), new WebResourceResponse("text/html", "utf-8",
                            came, phrase == null || phrase.isEmpty() ? "Error" : phrase, Collections.emptyMap(), new ByteArrayInputStream(new byte[0])));
                }
                System.out.println("Web page " + url + ": HTTP " + came + ", finished");
                getWebViewClient().onPageFinished(view, url);
            });
        }, "WebView page");
        fetch.setDaemon(true);
        fetch.start();
    }

    /** The page's own request (the main frame's), as the engine hands it with an HTTP error. */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
