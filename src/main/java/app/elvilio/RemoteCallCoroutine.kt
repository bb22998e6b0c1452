package app.elvilio

/**
 * Sends transaction code 1 carrying [requestId] through the dispatcher.
 */
@Suppress("ClassNaming", "unused")
class RemoteCallCoroutine(
    private val owner: BinderDispatcher,
    private val requestId: Long,
) {
    suspend fun run() {
        owner.transact(0L, 1, arrayOf<Any?>(requestId))
    }
}
