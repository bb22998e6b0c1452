// Hand-on: j7 names kotlinx.coroutines.channels: e_2 the channel (ReceiveChannel), b_2 its iterator
// (ChannelIterator; b_2(channel) makes one, b hasNext, c next). Type aliases and calls handed on to the real
// library; no logic of its own.
package j7

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ReceiveChannel

typealias e_2 = ReceiveChannel<Any?>

typealias b_2 = ChannelIterator<Any?>

fun b_2(channel: e_2): b_2 = channel.iterator()

/** hasNext, for callers that pass their own continuation: the answer, or the suspended marker. */
@Suppress("UNCHECKED_CAST")
fun b_2.b(continuation: Continuation<*>): Any? =
    (suspend { hasNext() }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Boolean>)

fun b_2.c(): Any? = next()
