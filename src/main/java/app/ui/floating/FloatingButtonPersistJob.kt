/*
 * Stores the primary view's current X and Y as a touch point through the floating button's view
 * model.
 */
package app.ui.floating

import android.graphics.PointF
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton

class FloatingButtonPersistJob(
    private val button: FloatingButton
) {
    suspend fun persist() {
        button.getViewModel().sendTouchPoint(
            PointF(button.getViewHolder().getPrimary().getX(), button.getViewHolder().getPrimary().getY())
        )
    }
}
