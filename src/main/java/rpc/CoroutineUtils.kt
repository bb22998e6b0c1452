package rpc

import app.elvilio.ExportableService

/** Runs the device's call [code] on the phone's flash-transfer provider (ExportableService's codes). */
suspend fun dispatch(target: ExportableService, code: Int): Any? = when (code) {
    1 -> target.loadItems()
    2 -> target.clearItems()
    3 -> target.saveItems()
    else -> throw IllegalArgumentException("Unknown method")
}
