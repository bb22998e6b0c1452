package surface

import android.view.SurfaceHolder
import android.view.SurfaceView
import app.transport.Connection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The holder the device's screen stream draws into: a Connection owned by [view] whose state (and flow) is a
 * MutableStateFlow of the view's current Surface (null while it has none). The view's surface
 * callbacks keep it current until [scope] ends.
 */
fun SurfaceController(view: SurfaceView, scope: CoroutineScope): Connection {
    val controller = Connection(view)
    // Published as the holder's surface flow too, which the screen decoder's set-up waits on (CodecSurfaceConfigurer).
    val surface = controller.flow
    surface.value = view.holder.surface?.takeIf { it.isValid }
    controller.state = surface
    val callback =
        object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surface.value = holder.surface
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                surface.value = holder.surface
            }

            // The Surface is invalid once this returns, so null is published.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surface.value = null
            }
        }
    view.holder.addCallback(callback)
    scope.coroutineContext[Job]?.invokeOnCompletion { view.holder.removeCallback(callback) }
    return controller
}
