package rpc

import app.elvilio.ExportableService
import app.elvilio.GatewayCallbacks

/** Runs the device's call [code] on the phone's flash-transfer provider (ExportableService's codes). */
suspend fun dispatch(target: ExportableService, code: Int): Any? = when (code) {
    1 -> target.loadItems()
    2 -> target.clearItems()
    3 -> target.saveItems()
    else -> throw IllegalArgumentException("Unknown method")
}

/**
 * [dispatch] in the form its frame (LoadingContinuation) names it, with the call's arguments, which none of
 * ExportableService's calls takes.
 */
suspend fun load(target: ExportableService, code: Int, args: Array<Any?>?): Any? = dispatch(target, code)

/**
 * Runs the device's call [code] with [args] on the phone's PlugClaw callbacks (GatewayCallbacks' codes: 1 UI ready
 * with port and API key, 2 UI stopped, 3 login, 4 logout, 5 gateway ready with its port, 6 gateway stopped).
 */
suspend fun dispatch(target: GatewayCallbacks, code: Int, args: Array<Any?>?): Any? {
    when (code) {
        1 -> target.invokeWithName(args!![0] as Int, args[1] as String)
        2 -> target.readConfig()
        3 -> target.readAll()
        4 -> target.readSnapshot()
        5 -> target.hasChanged(args!![0] as Int)
        6 -> target.readState()
        else -> throw IllegalArgumentException("Unknown method")
    }
    return Unit
}
