package app.transport;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of two screens; kind picks which one the five views belong to:
 * 1 the consent screen (SplashActivity: agree, disagree, checkbox, content, policy text),
 * 2 the web page viewer (WebViewActivity: retry, error panel, loading panel, back, web view).
 * The fields of the other screen stay null.
 */
public final class ActivityBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final int kind;

    public final View agreeButton;
    public final View disagreeButton;
    public final View agreementCheckBox;
    public final View contentLayout;
    public final View policyText;

    public final View retryButton;
    public final View errorLayout;
    public final View loadingPanel;
    public final View backButton;
    public final WebView webView;
    /** The loading panel as the page client names it. */
    public final View progressLayout;
    /** The web view and the error panel as the page-load timeout (TaskRunner kind 5) names them. */
    public final WebView webContent;
    public final View errorPanel;

    public ActivityBinding(ConstraintLayout root, View view1, View view2, View view3, View view4, View view5, int kind) {
        this.root = root;
        this.kind = kind;
        boolean splash = kind == 1;
        this.agreeButton = splash ? view1 : null;
        this.disagreeButton = splash ? view2 : null;
        this.agreementCheckBox = splash ? view3 : null;
        this.contentLayout = splash ? view4 : null;
        this.policyText = splash ? view5 : null;
        this.retryButton = splash ? null : view1;
        this.errorLayout = splash ? null : view2;
        this.loadingPanel = splash ? null : view3;
        this.backButton = splash ? null : view4;
        this.webView = splash ? null : (WebView) view5;
        this.progressLayout = this.loadingPanel;
        this.webContent = this.webView;
        this.errorPanel = this.errorLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
