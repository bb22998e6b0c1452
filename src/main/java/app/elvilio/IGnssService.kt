package app.elvilio

import ipc.RemoteCall

/** The device's gnssService under its interface's own name (com.fennetix.elvilio.gnss.IGnssService). */
typealias IGnssService = GnssServiceInterface

/** Registers [listener], the phone's IGeoCtrl, with the device's gnssService (its method 1), as GnssManager does. */
suspend fun GnssServiceInterface.setGnssLocationListener(listener: RemoteCall): Any? = invoke(1, arrayOf<Any?>(listener))
