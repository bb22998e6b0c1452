package app.elvilio

/**
 * Sends transaction code 1 carrying [requestId] through the dispatcher.
 */
@Suppress("ClassNaming", "unused")
class RemoteCallCoroutine(
    private val owner: BinderDispatcher,
    private val requestId: Long,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The callers' form: the dispatcher, the handle, the continuation (unused). */
    constructor(owner: BinderDispatcher, requestId: Long, completion: Any?) : this(owner, requestId)

    /** As a coroutine body (ReleaseHandleTask launches it so): [run]. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        owner.transact(0L, 1, arrayOf<Any?>(requestId))
    }
}
