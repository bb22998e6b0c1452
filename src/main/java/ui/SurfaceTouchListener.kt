package ui

import android.view.MotionEvent
import android.view.View
import app.elvilio.TouchAction
import app.elvilio.TouchEvent3
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

/**
 * The device page's touches on the mirrored screen (the page's surface view), handed to the session's touch
 * streamer (ControlStreamer, command 4) while the stream runs: each pointer that goes down, moves or goes up, with
 * where it is as a fraction of the view's width and height (the device scales it to its own screen; inferred, no
 * file gives the touch's coordinate space) and when, on the device's clock (µs) as the session's clock sync last
 * read it.
 */
class SurfaceTouchListener(private val fragment: MainFragment) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val session = fragment.device.session.osSession ?: return false
        val streamer = session.touchController ?: return false
        if (view.width <= 0 || view.height <= 0) return false
        val time = session.timestampSync.deviceNanos(event.eventTime) / 1000L
        val action = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> TouchAction.BEGIN
            MotionEvent.ACTION_MOVE -> TouchAction.MOVE
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL -> TouchAction.END
            else -> return false
        }
        // A move reports every pointer; the other actions the one pointer they are about.
        val pointers = if (action == TouchAction.MOVE) 0 until event.pointerCount else listOf(event.actionIndex)
        for (i in pointers) {
            streamer.post(TouchEvent3(time, event.getPointerId(i), event.getX(i) / view.width, event.getY(i) / view.height, action))
        }
        return true
    }
}
