// Hand-on: p7 names kotlinx.coroutines.sync: f_2 and i_2 Semaphore (its interface, and its implementation's
// members as called: a acquire, c release), j Semaphore(permits, acquiredPermits). Type aliases and calls handed
// on to the real library; no logic of its own.
package p7

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Semaphore

typealias f_2 = Semaphore

typealias i_2 = Semaphore

fun j(permits: Int, acquiredPermits: Int): f_2 = Semaphore(permits, acquiredPermits)

/** acquire, for callers that pass their own continuation: Unit, or the suspended marker. */
@Suppress("UNCHECKED_CAST")
fun i_2.a(continuation: Continuation<*>): Any? =
    (suspend { acquire() }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

fun i_2.c() = release()
