package app.auth2

import com.fennetix.elvilio.client.app.ui.widget.OpenClawAnimatedBorderView

/** The border's sweep, in degrees (0 to 360): the angle its gradient is drawn at. */
var OpenClawAnimatedBorderView.progress: Float
    get() = angle
    set(value) {
        angle = value
    }
