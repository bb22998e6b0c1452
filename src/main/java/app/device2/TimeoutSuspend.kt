package app.device2

import kotlin.coroutines.Continuation

/**
 * The predicate ClearPendingRequestCoroutine waits on with closedFlow.first: true once the
 * device's session is closed. [arity] and [completion] are the lambda's arity and completion as
 * the caller passes them; the predicate keeps no state.
 */
@Suppress("UNUSED_PARAMETER")
class TimeoutSuspend(arity: Int, completion: Continuation<*>?) : suspend (Boolean) -> Boolean {
    override suspend fun invoke(closed: Boolean): Boolean = closed
}
