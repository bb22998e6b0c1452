package app.elvilio

/** What proxies hold of the vbinder runtime; the one implementation is BinderDispatcher. */
interface Dispatcher : MarkerInterface {
    /** Calls [code] on the device's object behind [remote] and returns its result or throws its failure. */
    suspend fun transactRemote(remote: HandleRef, code: Int, args: Array<Any?>): Any?
}
