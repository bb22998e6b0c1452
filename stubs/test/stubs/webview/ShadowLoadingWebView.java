// Stand-in for: the WebView's browser engine, which Robolectric does not run. A Robolectric shadow (named in
// src/test/resources/robolectric.properties, for start runs and tests alike) over Robolectric's own: an http(s) URL
// of this machine (loopback) the app loads is fetched for real, and when the page came, the app's WebViewClient
// hears of its load as from a browser (page started, page finished). A page that does not come, or one of another
// host (this machine reaches none), is only started, so the app's own load timeout applies. Scripts are not run.
package stubs.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
        if (!url.startsWith("http:") && !url.startsWith("https:")) return;
        Handler main = new Handler(Looper.getMainLooper());
        Thread fetch = new Thread(() -> {
            boolean came;
            try {
                String host = new URL(url).getHost();
                if (!host.equals("localhost") && !host.startsWith("127.") && !host.equals("[::1]")) throw new IOException("not this machine");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream page = connection.getInputStream()) {
                    page.readAllBytes();
                }
                came = connection.getResponseCode() < 400;
            } catch (IOException e) {
                came = false;
            }
            boolean loaded = came;
            main.post(() -> {
                // A later load replaced this one: its callbacks are that load's.
                if (!url.equals(getLastLoadedUrl()) || getWebViewClient() == null) return;
                getWebViewClient().onPageStarted(view, url, null);
                if (loaded) getWebViewClient().onPageFinished(view, url);
            });
        }, "WebView page");
        fetch.setDaemon(true);
        fetch.start();
    }
}
