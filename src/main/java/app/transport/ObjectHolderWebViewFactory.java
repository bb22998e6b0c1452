package app.transport;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * androidx.webkit's WebViewProviderFactoryAdapter (the boundary to the WebView APK's support library),
 * which R8 merged into ObjectHolder, moved out of it as it stood. No app code reaches it and it names
 * scrambled webkit classes, so it stays out of the build (build/not-compiling.txt).
 */
public class ObjectHolderWebViewFactory implements e4.b_2 {
    public final int kind;
    public Object value;

    public ObjectHolderWebViewFactory(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public String[] b() {
        return ((WebViewProviderFactoryBoundaryInterface) this.value).getSupportedFeatures();
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView view) {
        return (WebViewProviderBoundaryInterface) Q7.a.h(WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.value).createWebView(view));
    }
}
