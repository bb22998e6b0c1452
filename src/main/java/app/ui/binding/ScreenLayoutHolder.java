/*
 * Binds one screen layout as a ViewBinding by holding a reference to each of its 34 views, with
 * rootLayout as the root. The constructor takes the views in a fixed order, and each one goes to
 * the field of the same name. It then points seven more fields at views it has already stored,
 * giving them the names the web chat screen uses. Each such pair is a single view object, so a
 * change made through either name, such as visibility or text, shows up under both. The holder
 * only keeps references and adds no behaviour beyond getRoot.
 */
package app.ui.binding;

import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.fennetix.elvilio.client.app.ui.widget.OpenClawAnimatedBorderView;

public final class ScreenLayoutHolder implements ViewBinding {
    /**
     * Every field is final and set exactly once in the constructor. Arguments are stored without
     * any null check.
     */
    public final ConstraintLayout rootLayout;
    public final MaterialButton actionButton;
    public final LinearLayout buttonPanel;
    public final TextView detailText;
    public final ImageView iconImage;
    public final AppCompatButton primaryButton;
    public final MaterialButton confirmButton;
    public final LinearLayout centerPanel;
    public final MaterialButton cancelButton;
    public final MaterialButton retryButton;
    public final ImageView leftIcon;
    public final LinearLayout footerPanel;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout overlayLayout;
    public final ImageView previewImage;
    public final ImageView statusIcon;
    public final LinearLayout infoPanel;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final View dividerView;
    /**
     * This is the app's own border widget type; the holder keeps the reference and does not call
     * it.
     */
    public final OpenClawAnimatedBorderView animatedBorder;
    public final CardView previewCard;
    public final ImageView rightIcon;
    /**
     * The surface and the frame around it are separate fields, so a caller can reach either
     * without walking the view tree.
     */
    public final SurfaceView previewSurface;
    public final FrameLayout previewContainer;
    public final AppCompatTextView captionLabel;
    public final TextView titleLabel;
    public final AppCompatTextView hintText;
    public final TextView subtitleText;
    public final TextView footnoteText;
    public final AppCompatTextView valueLabel;
    public final TextView titleText;
    public final View separatorView;
    public final WebView webContent;
    /** The web chat screen's names for some of these views: the page, the error overlay and its message. */
    public final WebView webView;
    /**
     * errorLayout is the same object as overlayLayout, and errorMessage is the same object as
     * detailText.
     */
    public final ConstraintLayout errorLayout;
    public final TextView errorMessage;
    /** The chat content, the menu overlay that replaces it, the button that toggles the menu. */
    public final ConstraintLayout contentPanel;
    /**
     * overlayPanel is the buttonPanel view and menuButton is the primaryButton view under a second
     * name, so toggling the menu acts on those same views.
     */
    public final LinearLayout overlayPanel;
    public final AppCompatButton menuButton;
    /** The blurred copy of the device preview shown behind the menu. */
    public final ImageView blurBackground;

    public ScreenLayoutHolder(ConstraintLayout rootLayout, MaterialButton actionButton, LinearLayout buttonPanel,
            TextView detailText, ImageView iconImage, AppCompatButton primaryButton, MaterialButton confirmButton,
            LinearLayout centerPanel, MaterialButton cancelButton, MaterialButton retryButton, ImageView leftIcon,
            LinearLayout footerPanel, ConstraintLayout contentLayout, ConstraintLayout overlayLayout,
            ImageView previewImage, ImageView statusIcon, LinearLayout infoPanel, LinearLayout leftPanel,
            LinearLayout rightPanel, View dividerView, OpenClawAnimatedBorderView animatedBorder, CardView previewCard,
            ImageView rightIcon, SurfaceView previewSurface, FrameLayout previewContainer,
            AppCompatTextView captionLabel, TextView titleLabel, AppCompatTextView hintText, TextView subtitleText,
            TextView footnoteText, AppCompatTextView valueLabel, TextView titleText, View separatorView,
            WebView webContent) {
        // Many neighbouring parameters share a type, for example the four MaterialButtons and the
        // several LinearLayouts. A swapped argument would still compile and would silently bind
        // the wrong view, so callers must keep this exact order.
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.buttonPanel = buttonPanel;
        this.detailText = detailText;
        this.iconImage = iconImage;
        this.primaryButton = primaryButton;
        this.confirmButton = confirmButton;
        this.centerPanel = centerPanel;
        this.cancelButton = cancelButton;
        this.retryButton = retryButton;
        this.leftIcon = leftIcon;
        this.footerPanel = footerPanel;
        this.contentLayout = contentLayout;
        this.overlayLayout = overlayLayout;
        this.previewImage = previewImage;
        this.statusIcon = statusIcon;
        this.infoPanel = infoPanel;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.dividerView = dividerView;
        this.animatedBorder = animatedBorder;
        this.previewCard = previewCard;
        this.rightIcon = rightIcon;
        this.previewSurface = previewSurface;
        this.previewContainer = previewContainer;
        this.captionLabel = captionLabel;
        this.titleLabel = titleLabel;
        this.hintText = hintText;
        this.subtitleText = subtitleText;
        this.footnoteText = footnoteText;
        this.valueLabel = valueLabel;
        this.titleText = titleText;
        this.separatorView = separatorView;
        this.webContent = webContent;
        // None of these last seven fields takes an argument of its own; each copies a reference
        // assigned above. For example, webView and webContent both end up holding the one WebView
        // passed as the final argument.
        this.webView = webContent;
        this.errorLayout = overlayLayout;
        this.errorMessage = detailText;
        this.contentPanel = contentLayout;
        this.overlayPanel = buttonPanel;
        this.menuButton = primaryButton;
        this.blurBackground = previewImage;
    }

    @Override
    public final View getRoot() {
        // The root is always the first constructor argument; none of the alias fields replaces it.
        return this.rootLayout;
    }
}
