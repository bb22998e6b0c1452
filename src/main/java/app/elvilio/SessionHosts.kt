package app.elvilio

import app.hardware.usb.ElviLioSession
import app.transport.ObjectHolder

/** The holder of the device model the session was opened for (its config), through which it reaches the screens. */
val ElviLioSession.host: ObjectHolder
    get() = config as ObjectHolder

/** The holder of the device model the location manager asks the location permission through. */
val GnssManager.host: ObjectHolder
    get() = holder as ObjectHolder
