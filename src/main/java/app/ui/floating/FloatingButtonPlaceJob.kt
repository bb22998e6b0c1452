/*
 * Moves the floating button's primary view to its stored position and clamps it inside the parent.
 * If the result differs from the stored point, the corrected point is written back, and only then
 * is the button made visible and its hit area refreshed.
 */
package app.ui.floating

import android.graphics.PointF
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton
import kotlinx.coroutines.flow.first

class FloatingButtonPlaceJob(private val button: FloatingButton) {
    suspend fun place() {

        val settingsFlow = button.getViewModel().getSettingsFlow()
        // Suspends until the settings flow emits once; that value must be a PointF or the cast
        // throws.
        val initialPoint = settingsFlow.first() as PointF
        // The coerceIn calls below throw IllegalArgumentException when the parent is smaller than
        // the view plus 12px, because the upper bound then falls below 6.
        val viewHolder = button.getViewHolder()

        // Keep the button 6px inside the parent's bounds
        viewHolder.getPrimary().setX(
            initialPoint.x.coerceIn(
                6.0f,
                ((button.getWidth() - viewHolder.getPrimary().getWidth()).toFloat() - 6.0f)
            )
        )
        // A stored Y of exactly 0 skips clamping and puts the view's top edge at half the parent
        // height; for example, a 1920px parent gives Y 960.
        if (initialPoint.y == 0.0f) {
            viewHolder.getPrimary().setY(
                (button.getHeight().toFloat() / 2.0f)
            )
        } else {
            viewHolder.getPrimary().setY(
                initialPoint.y.coerceIn(
                    6.0f,
                    ((button.getHeight() - viewHolder.getPrimary().getHeight()).toFloat() - 6.0f)
                )
            )
        }
        // Clamping, or the default Y, makes the position differ from the stored one, so the
        // corrected point is saved; for example, x 1000 in a 1080px parent with a 120px view
        // clamps to 954 and is sent back.
        if (viewHolder.getPrimary().getX() != initialPoint.x || viewHolder.getPrimary().getY() != initialPoint.y) {
            val viewModel = button.getViewModel()
            viewModel.sendTouchPoint(
                PointF(
                    viewHolder.getPrimary().getX(),
                    viewHolder.getPrimary().getY()
                )
            )
        }
        // 0 is View.VISIBLE, set only once the position is final, and the hit rect is then
        // recomputed from that position.
        button.setVisibility(0)
        button.updateHitRect()
    }
}
