package app.feedback

import app.elvilio.Dispatcher
import app.elvilio.HandleRef
import app.elvilio.MarkerInterface

/** Calls [code] on a device object through a proxy's dispatcher, which is always the vbinder runtime's [Dispatcher]. */
internal suspend fun MarkerInterface.transactRemote(remote: HandleRef, code: Int, args: Array<out Any?>): Any? =
    (this as Dispatcher).transactRemote(remote, code, arrayOf(*args))
