package app.ui.floating

import android.graphics.PointF
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FloatingButtonSaveJob(private val button: FloatingButton) : suspend (CoroutineScope) -> Unit {
    /** The form the animation listener launches it in: as a coroutine block, the completion given by launch. */
    constructor(button: FloatingButton, completion: Continuation<*>?) : this(button)

    override suspend fun invoke(scope: CoroutineScope) = save()

    suspend fun save() {
        // Saves the primary view's current x and y through the view model.
        button.getViewModel().sendTouchPoint(
            PointF(button.getViewHolder().getPrimary().getX(), button.getViewHolder().getPrimary().getY())
        )
    }
}
