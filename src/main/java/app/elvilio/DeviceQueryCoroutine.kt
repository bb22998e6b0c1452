@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.elvilio

import app.transport.ServiceClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import typeface.compat.FontFileLoader

/**
 * One suspend lambda serves seven device queries chosen by caseIndex. Any index outside 0..5 runs
 * the same query as 6.
 */
class DeviceQueryCoroutine(
    val device: ServiceClient,
    completion: Continuation<Any?>?,
    val caseIndex: Int
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>?, Any?> {
    var label: Int = 0

    /**
     * Each call builds a fresh instance with the same device and case, so its label starts at 0.
     * Progress lives in label, so one instance cannot serve two runs.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>?): Any? {
        val completion = continuation as Continuation<Any?>?
        return when (caseIndex) {
            0 -> DeviceQueryCoroutine(device, completion, 0)
                .invokeSuspend(Result.success(Unit))
            1 -> DeviceQueryCoroutine(device, completion, 1)
                .invokeSuspend(Result.success(Unit))
            2 -> DeviceQueryCoroutine(device, completion, 2)
                .invokeSuspend(Result.success(Unit))
            3 -> DeviceQueryCoroutine(device, completion, 3)
                .invokeSuspend(Result.success(Unit))
            4 -> DeviceQueryCoroutine(device, completion, 4)
                .invokeSuspend(Result.success(Unit))
            5 -> DeviceQueryCoroutine(device, completion, 5)
                .invokeSuspend(Result.success(Unit))
            else -> DeviceQueryCoroutine(device, completion, 6)
                .invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Mirrors invoke. The value argument is dropped because no case reads the scope.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (caseIndex) {
            0 -> DeviceQueryCoroutine(device, completion as Continuation<Any?>, 0)
            1 -> DeviceQueryCoroutine(device, completion as Continuation<Any?>, 1)
            2 -> DeviceQueryCoroutine(device, completion as Continuation<Any?>, 2)
            3 -> DeviceQueryCoroutine(device, completion as Continuation<Any?>, 3)
            4 -> DeviceQueryCoroutine(device, completion as Continuation<Any?>, 4)
            5 -> DeviceQueryCoroutine(device, completion as Continuation<Any?>, 5)
            else -> DeviceQueryCoroutine(device, completion as Continuation<Any?>, 6)
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // label 1: resumed with the outcome of the single suspending call below
        when (label) {
            // A failed start result is rethrown here, before any request is sent.
            0 -> result.getOrThrow()
            // On resume, the outcome of the single request becomes the coroutine's result, or its
            // exception is rethrown.
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Set before the call so that a later resume lands in the label 1 branch instead of
        // sending the request again.
        label = 1
        // Each branch returns what its call returns, which is either the final value or
        // COROUTINE_SUSPENDED for the caller to pass up.
        return when (caseIndex) {
            0 -> {
                val request = FlaggedBinaryPayload(false, false, 16, null)
                h7.w_2.g(ScopedDeviceRequest(device, request, null), this)
            }
            1 -> {
                // Cases 1 and 3 differ only in the UsbDeviceCoroutine variant, 0 or 1, passed with
                // 3 to retryWithSuspend.
                val sendCmd = UsbDeviceCoroutine(device, null, 0)
                FontFileLoader.retryWithSuspend(sendCmd, 3, this)
            }
            2 -> {
                val request = FlaggedBinaryPayload(false, false, 10, null)
                // Cases 2, 4, 5 and the default send an empty payload. Only the request code
                // differs.
                val emptyPayload = byteArrayOf()
                device.sendRequest(request, emptyPayload, this)
            }
            3 -> {
                val sendCmd = UsbDeviceCoroutine(device, null, 1)
                FontFileLoader.retryWithSuspend(sendCmd, 3, this)
            }
            4 -> {
                val request = FlaggedBinaryPayload(false, false, 37, null)
                val emptyPayload = byteArrayOf()
                device.sendRequest(request, emptyPayload, this)
            }
            5 -> {
                val request = FlaggedBinaryPayload(false, false, 38, null)
                val emptyPayload = byteArrayOf()
                device.sendRequest(request, emptyPayload, this)
            }
            else -> {
                val request = FlaggedBinaryPayload(false, false, 3, null)
                val emptyPayload = byteArrayOf()
                device.sendRequest(request, emptyPayload, this)
            }
        }
    }
}
