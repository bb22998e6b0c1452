/*
 * Receives the result of a PixelCopy into a bitmap and takes charge of that bitmap. On success,
 * while the overlay is active, the screen is visible and the activity is still alive, the bitmap
 * becomes the blurred background and the previous one is recycled. In every other case the new
 * bitmap is recycled.
 */
package app.ui.actions;

import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.PixelCopy;
import android.widget.ImageView;

import app.ui.binding.ScreenLayoutHolder;

import com.fennetix.elvilio.client.app.ui.WebChatActivity;

public final class BlurCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final WebChatActivity activity;
    public final Bitmap bitmap;

    public BlurCopyListener(WebChatActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        WebChatActivity activity = this.activity;
        // Cleared first, whatever the result, so that a later capture can be requested.
        activity.blurCapturePending = false;
        Bitmap bitmap = this.bitmap;
        // only show the copy if it succeeded and the overlay is still on screen
        if (copyResult == 0 && activity.overlayActive && activity.screenState.visible && !activity.isFinishing() && !activity.isDestroyed()) {
            ScreenLayoutHolder binding = activity.binding;
            // The image is detached before the old bitmap is recycled, so the view is not left
            // drawing a recycled bitmap.
            binding.blurBackground.setImageBitmap(null);
            Bitmap previous = activity.blurBitmap;
            if (previous != null) {
                previous.recycle();
            }
            activity.blurBitmap = bitmap;
            ImageView view = activity.binding.blurBackground;
            view.setImageBitmap(bitmap);
            // Dimension resource 2131165356 sets the same blur radius on both axes, and CLAMP
            // repeats the edge pixels at the borders.
            view.setRenderEffect(RenderEffect.createBlurEffect(view.getResources().getDimension(2131165356),
                    view.getResources().getDimension(2131165356), Shader.TileMode.CLAMP));
            view.setVisibility(0);
        } else {
            bitmap.recycle();
        }
    }
}
