package app.elvilio

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** The suspended caller of a call the device makes on one of the phone's objects, as its dispatch hands it on. */
class SuspendResume(private val caller: Continuation<Any?>) : Continuation<Any?> {
    override val context: CoroutineContext get() = caller.context

    override fun resumeWith(result: Result<Any?>) = caller.resumeWith(result)
}
