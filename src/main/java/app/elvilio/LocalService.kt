package app.elvilio

import ipc.RemoteCall
import kotlin.coroutines.Continuation

/** The name the ping service's own implementation gives the service manager's proxy. */
typealias RemoteServiceManager = ServiceManagerProxy

/** The suspended caller an implementation's dispatch hands on to the method it picks. */
typealias DispatchContext = Continuation<Any?>

/**
 * An object of the app that the device calls (D→P): [dispatch] routes a method code with its arguments to
 * the object's own method.
 */
interface LocalService : RemoteCall {
    fun dispatch(code: Int, args: Array<Any?>, context: DispatchContext): Any?
}
