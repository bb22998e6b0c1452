package app.elvilio

import kotlin.coroutines.Continuation

/**
 * A predicate on a u-disk session's readyFlow, as FetchStateCoroutine waits on it with first:
 * kind 1 is true once the session is no longer ready (the device left u-disk mode, as it does when
 * it boots after its key was released). [arity] and [completion] are the lambda's arity and
 * completion as the caller passes them. Only kind 1 is built.
 */
@Suppress("UNUSED_PARAMETER")
class ListenerContinuation(arity: Int, completion: Continuation<*>?, private val kind: Int) : suspend (Boolean) -> Boolean {
    init {
        require(kind == 1) { "ListenerContinuation kind $kind" }
    }

    override suspend fun invoke(ready: Boolean): Boolean = !ready
}
