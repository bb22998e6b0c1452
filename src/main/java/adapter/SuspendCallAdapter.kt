/*
 * Bridges a service call to a suspending caller: the call comes from callAdapter and is awaited on
 * the caller's continuation, with or without a result depending on returnsUnit.
 */
package adapter

import app.transport.ResponseConverter
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SuspendCallAdapter(
    requestFactory: LocationService,
    responseConverter: ResponseConverter,
    bodyConverter: BodyConverter,
    val callAdapter: CallFactory,
    val returnsUnit: Boolean
) : BaseAdapter(requestFactory, responseConverter, bodyConverter) {

    override fun adapt(serviceCall: ServiceCall, args: Array<Any?>): Any? {
        val call = callAdapter.createCall(serviceCall)
        // A suspend function receives its continuation as its last argument, so args must not be
        // empty.
        val continuation = args.last() as Continuation<Any?>

        return try {
            if (returnsUnit) {
                call.awaitUnit(continuation)
            } else {
                call.await(continuation)
            }
        } catch (t: Throwable) {
            // fatal JVM errors are rethrown directly
            if (t is VirtualMachineError || t is ThreadDeath || t is LinkageError) {
                throw t
            }
            t.recover(continuation)
            // The failure is delivered later through the continuation, so the caller is told it
            // suspended.
            COROUTINE_SUSPENDED
        }
    }
}
