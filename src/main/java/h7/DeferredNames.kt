// Hand-on: h7.z_2 names kotlinx.coroutines.Deferred (x await); h7.w_2 holds the builders. A type alias and a call
// handed on to the real library; no logic of its own.
package h7

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Deferred

typealias z_2 = Deferred<Any?>

/** await, for callers that pass their own continuation: the value, or the suspended marker. */
@Suppress("UNCHECKED_CAST")
fun z_2.x(continuation: Continuation<*>): Any? =
    (suspend { await() }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
