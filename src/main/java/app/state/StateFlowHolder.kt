package app.state

import android.view.Surface
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A MutableStateFlow under the app's own type, for the Java callers that read and swap its value through it (the
 * PlugClaw callbacks' compare-and-set updates of DeviceRepository.state) or publish a surface into it
 * (VideoSurfaceCallback, through the surface owner's state). Every flow call goes to [flow].
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class StateFlowHolder<T>(private val flow: MutableStateFlow<T>) : MutableStateFlow<T> by flow {

    /** Publishes the surface a SurfaceHolder created or changed, or null once it is destroyed. */
    @Suppress("UNCHECKED_CAST")
    fun setSurface(surface: Surface?) {
        (flow as MutableStateFlow<Any?>).value = surface
    }
}
