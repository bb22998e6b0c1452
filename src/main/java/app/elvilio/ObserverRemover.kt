package app.elvilio

import kotlinx.coroutines.CancellableContinuation

/** Cancellation handler of a ConnectionPool waiter: takes the cancelled waiter off the pool's list. */
class ObserverRemover(
    private val pool: ConnectionPool,
    private val waiter: CancellableContinuation<Unit>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        synchronized(pool.pending) { (pool.pending as ArrayList<*>).remove(waiter) }
    }
}
