/*
 * Binds one of two screen layouts that share field names but not widget classes. The 28-argument
 * constructor sets variant 1 and roots the binding at a ConstraintLayout. The 27-argument
 * constructor sets variant 0 and roots it at a NestedScrollView stored in scrollContent. Several
 * fields are typed as View or ViewGroup so they can hold different widgets per layout, and callers
 * must know the variant before casting them.
 */
package app.ui.binding;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton;

public final class ListScreenHolder implements ViewBinding {
    /**
     * Set to 1 by the first constructor and 0 by the second; getRoot switches on it, so a value of
     * 0 must come with a NestedScrollView in scrollContent.
     */
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final MaterialButton primaryButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final MaterialButton secondaryButton;
    public final MaterialButton tertiaryButton;
    public final MaterialButton quaternaryButton;
    /**
     * A MaterialButton in variant 1 and the NestedScrollView root in variant 0.
     */
    public final View scrollContent;
    /**
     * A MaterialButton in variant 1, a ConstraintLayout in variant 0.
     */
    public final View overlayView;
    public final LinearLayout listPanel;
    public final LinearLayout infoPanel;
    public final LinearLayout centerContainer;
    /**
     * leftContainer, rightContainer and bannerContainer are LinearLayouts in variant 1 and
     * ConstraintLayouts in variant 0.
     */
    public final ViewGroup leftContainer;
    public final ViewGroup rightContainer;
    public final ViewGroup bannerContainer;
    /**
     * headerDivider and bottomDivider are FrameLayouts in variant 1 and AppCompatImageViews in
     * variant 0.
     */
    public final View headerDivider;
    public final View bottomDivider;
    public final View dividerView;
    public final ImageView logoImage;
    /**
     * A SurfaceView in variant 1, an AppCompatImageView in variant 0.
     */
    public final View statusIcon;
    public final TextView hintText;
    public final ImageView previewImage;
    public final TextView captionText;
    public final TextView valueText;
    public final TextView footnoteText;
    /**
     * footerPanel is a FrameLayout in variant 1 and a RecyclerView in variant 0; footerView is a
     * FrameLayout in variant 1 and an AppCompatTextView in variant 0.
     */
    public final ViewGroup footerPanel;
    public final View footerView;

    /**
     * Variant 1 layout: arguments go to the fields of the same name, and getRoot returns
     * rootLayout.
     */
    public ListScreenHolder(ConstraintLayout rootLayout, MaterialButton primaryButton, TextView titleText,
            TextView subtitleText, MaterialButton secondaryButton, MaterialButton tertiaryButton,
            MaterialButton quaternaryButton, MaterialButton scrollContent, MaterialButton overlayView,
            FloatingButton floatingButton, LinearLayout listPanel, LinearLayout infoPanel, LinearLayout centerContainer,
            LinearLayout leftContainer, LinearLayout rightContainer, LinearLayout bannerContainer,
            FrameLayout headerDivider, FrameLayout bottomDivider, View dividerView, ImageView logoImage,
            SurfaceView statusIcon, TextView hintText, ImageView previewImage, TextView captionText,
            TextView valueText, TextView footnoteText, FrameLayout footerPanel, FrameLayout footerView) {
        this.variant = 1;
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
        this.scrollContent = scrollContent;
        this.overlayView = overlayView;
        this.listPanel = listPanel;
        this.infoPanel = infoPanel;
        this.centerContainer = centerContainer;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.bannerContainer = bannerContainer;
        this.headerDivider = headerDivider;
        this.bottomDivider = bottomDivider;
        this.dividerView = dividerView;
        this.logoImage = logoImage;
        this.statusIcon = statusIcon;
        this.hintText = hintText;
        this.previewImage = previewImage;
        this.captionText = captionText;
        this.valueText = valueText;
        this.footnoteText = footnoteText;
        this.footerPanel = footerPanel;
        this.footerView = footerView;
    }

    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0:
                // The cast holds because only the variant-0 constructor sets variant 0, and it
                // stores a NestedScrollView here.
                return (NestedScrollView) this.scrollContent;
            default:
                return this.rootLayout;
        }
    }

    /**
     * Variant 0 layout: arguments arrive in a different order than in the other constructor, and
     * each goes to the field of the same name, so a call must follow this signature's order.
     * Because many neighbouring parameters share a type, such as the five AppCompatImageViews, a
     * swap still compiles.
     */
    public ListScreenHolder(NestedScrollView scrollContent, MaterialButton primaryButton,
            MaterialButton secondaryButton, MaterialButton tertiaryButton, MaterialButton quaternaryButton,
            LinearLayout listPanel, ConstraintLayout rootLayout, ConstraintLayout overlayView,
            ConstraintLayout leftContainer, ConstraintLayout rightContainer, LinearLayout infoPanel,
            ConstraintLayout bannerContainer, AppCompatImageView headerDivider, AppCompatImageView bottomDivider,
            AppCompatImageView logoImage, AppCompatImageView statusIcon, AppCompatImageView previewImage,
            LinearLayout centerContainer, RecyclerView footerPanel, TextView titleText, TextView subtitleText,
            TextView hintText, TextView captionText, AppCompatTextView footerView, TextView valueText,
            TextView footnoteText, View dividerView) {
        this.variant = 0;
        this.scrollContent = scrollContent;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
        this.listPanel = listPanel;
        this.rootLayout = rootLayout;
        this.overlayView = overlayView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.infoPanel = infoPanel;
        this.bannerContainer = bannerContainer;
        this.headerDivider = headerDivider;
        this.bottomDivider = bottomDivider;
        this.logoImage = logoImage;
        this.statusIcon = statusIcon;
        this.previewImage = previewImage;
        this.centerContainer = centerContainer;
        this.footerPanel = footerPanel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.captionText = captionText;
        this.footerView = footerView;
        this.valueText = valueText;
        this.footnoteText = footnoteText;
        this.dividerView = dividerView;
    }
}
