package app.elvilio

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** The suspended caller of a call made on a proxy, as the proxy's transact hands it on to the runtime. */
class ProxyContext(private val caller: Continuation<Any?>) : Continuation<Any?> {
    override val context: CoroutineContext get() = caller.context

    override fun resumeWith(result: Result<Any?>) = caller.resumeWith(result)
}
