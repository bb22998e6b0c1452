/*
 * Binds a constraint-layout root and one banner image; getRoot returns the root so the binding can
 * be attached, and callers reach the image through bannerImage.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageBannerHolder implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView bannerImage;

    public ImageBannerHolder(ConstraintLayout rootLayout, ImageView bannerImage) {
        this.rootLayout = rootLayout;
        this.bannerImage = bannerImage;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
