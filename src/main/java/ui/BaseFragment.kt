package ui

import app.auth2.ViewModelFragment
import app.telemetry.TelemetryLogger

/** Fragment base for the device screens: the shared view model plus a logger tagged with the fragment's class. */
open class BaseFragment : ViewModelFragment() {

    val logger: TelemetryLogger by lazy { createLogger() }
}
