package app.auth

import android.graphics.Rect
import app.device2.UsbDeviceViewModel
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

/** The device screen's safe area the fragment caches, as the surface layout names it. */
internal var MainFragment.safeArea: Rect?
    get() = cachedRect
    set(value) {
        cachedRect = value
    }

/** The view model that hands the floating window its current card. */
internal val FloatingWindow.deviceManager: UsbDeviceViewModel get() = FloatingWindow.viewModelOf(this)
