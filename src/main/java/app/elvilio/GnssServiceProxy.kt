/*
 * Client side of a remote service: each call is packed into an argument array and sent through the
 * dispatcher, used as a BinderDispatcher, to the remote handle under a numeric transaction code;
 * the interface name and the id given at construction identify the service, and close or
 * finalization releases the handle.
 */
package app.elvilio

// Client-side proxy for the remote IGnssService interface.
class GnssServiceProxy : GnssServiceInterface, SizedResource {

    val dispatcher: MarkerInterface

    val remote: HandleRef

    override fun getName(): String =
        "com.fennetix.elvilio.gnss.IGnssService"

    private val code: Int

    override fun getCode(): Int = code

    constructor(dispatcher: MarkerInterface, remote: HandleRef, interfaceId: Int) {
        this.dispatcher = dispatcher
        this.remote = remote
        this.code = interfaceId
    }

    override fun close() {
        this.remote.close()
    }

    fun finalize() {
        this.remote.close()
    }

    override fun size(): Long {
        return this.remote.getHandle()
    }


    /**
     * Method 1 sends args[0] as a GeoCtrl under code 1 and method 2 sends it as a GeoData under
     * code 2; replies are ignored, Unit is returned, and any other id throws.
     */
    override suspend fun invoke(methodId: Int, args: Array<Any?>): Any? {
        when (methodId) {
            1 -> {
                val requestArgs = arrayOf<Any?>(args[0] as GeoCtrl)
                (this.dispatcher as BinderDispatcher).transactRemote(this.remote, 1, requestArgs)
                return kotlin.Unit
            }
            2 -> {
                val requestArgs = arrayOf<Any?>(args[0] as GeoData)
                (this.dispatcher as BinderDispatcher).transactRemote(this.remote, 2, requestArgs)
                return kotlin.Unit
            }
            else -> throw IllegalArgumentException("Unknown method")
        }
    }

}
