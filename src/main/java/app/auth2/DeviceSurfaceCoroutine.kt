package app.auth2

import android.view.SurfaceView
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

// surface size
internal suspend fun MainFragment.deviceSurfaceCoroutine(surfaceView: SurfaceView) {
    // Any null step ends without collecting; each size emission reruns uiActionHandler without
    // using the size.
    device?.session()?.elviLio()?.screenSizeFlow()?.collect { sizePair ->
        uiActionHandler(surfaceView)
    }
}
