package app.elvilio

import manage.IManagementService

internal class ManagementServiceProxy(
    private val dispatcher: MarkerInterface,
    private val remote: HandleRef,
    private val _version: Int,
) : IManagementService, SizedResource {
    override val version: Int
        get() = _version

    /**
     * The reply is cast to a non-null String, so a null or non-String result makes the cast throw.
     * This holds for every getter here.
     */
    suspend fun getManagementState(): String = (dispatcher as RemoteCallDispatcher).transactRemote(remote, 1, arrayOf()) as String

    suspend fun getManagementInfo(): String = (dispatcher as RemoteCallDispatcher).transactRemote(remote, 3, arrayOf()) as String

    suspend fun resetManagement(): String = (dispatcher as RemoteCallDispatcher).transactRemote(remote, 6, arrayOf()) as String

    suspend fun getPolicy(): String = (dispatcher as RemoteCallDispatcher).transactRemote(remote, 5, arrayOf()) as String

    suspend fun getStatus(): String = (dispatcher as RemoteCallDispatcher).transactRemote(remote, 2, arrayOf()) as String

    suspend fun queryVersionString(): String = (dispatcher as RemoteCallDispatcher).transactRemote(remote, 7, arrayOf()) as String

    override fun getInterfaceDescriptor(): String = "com.fennetix.elvilio.manage.IManagementService"

    /**
     * Each code is the same transaction code sent to the remote. Any code outside 1 to 7 throws
     * IllegalArgumentException.
     */
    override suspend fun dispatchCall(code: Int, args: Array<Any?>): Any? = when (code) {
        1 -> { getManagementState() }
        2 -> { getStatus() }
        3 -> { getManagementInfo() }
        // Code 4 has no typed wrapper. Its reply is discarded and the call yields Unit.
        4 -> {
            (dispatcher as RemoteCallDispatcher).transactRemote(remote, 4, arrayOf())
            Unit
        }
        5 -> { getPolicy() }
        6 -> { resetManagement() }
        7 -> { queryVersionString() }
        else -> { throw IllegalArgumentException("Unknown method") }
    }

    override fun close() { remote.close() }
    fun finalize() { close() }

    /**
     * This reports the remote handle value, not a byte count.
     */
    override fun size(): Long = remote.handle.toLong()
}
