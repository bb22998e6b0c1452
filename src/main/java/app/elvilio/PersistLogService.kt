package app.elvilio

/** What the device's persistLog service hands out: its captured log, whose files are read one by one. */
typealias CapturedPersistLog = resource.Resource

/**
 * The device's persist-log service (com.fennetix.elvilio.persist_log.IPersistLogService), in the shape its
 * proxy is written in: [version], [descriptor], [handle] and a suspending [dispatchCall].
 */
interface PersistLogService : ISocket {
    val version: Int
    val descriptor: String
    val handle: Long

    suspend fun fetchCapturedLog(): CapturedPersistLog

    suspend fun dispatchCall(methodIndex: Int, params: Array<Any?>): Any?

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = dispatchCall(code, arrayOf(*args))

    override fun getCode(): Int = version

    override fun getName(): String = descriptor

    override fun size(): Long = handle
}
