package app.elvilio

import app.hardware.usb.AuthFlow
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * One auth-flow operation as a coroutine block (run on the IO dispatcher by its callers):
 * op 2 releases the device's key so that its OS boots (CheckAndLaunchCoroutine), op 5 factory-resets
 * the device after an init authentication with its recovery key (recovery phase). Both give true
 * when the device did it.
 */
class AuthFlowAction(private val authFlow: AuthFlow, private val op: Int) : suspend (CoroutineScope) -> Any? {
    constructor(authFlow: AuthFlow, continuation: Continuation<*>?, op: Int) : this(authFlow, op)

    override suspend fun invoke(scope: CoroutineScope): Any? = when (op) {
        2 -> authFlow.authenticate()
        5 -> authFlow.factoryReset()
        else -> throw IllegalArgumentException("AuthFlowAction op $op")
    }
}
