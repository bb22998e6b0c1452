package app.elvilio

import app.hardware.usb.UsbSession
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first

/**
 * Shutdown steps for a USB session, chosen by variant.
 */
class RemoteSetupTask(private val manager: UsbSession, private val variant: Int) : suspend (CoroutineScope) -> Unit {
    /** The form UnitReadyMonitor and TaskRunner start it in (launch / runBlocking block). */
    constructor(manager: UsbSession, completion: Any?, variant: Int) : this(manager, variant)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (variant) {
            0 -> {
                manager.readyFlow.emit(false)
            }
            1 -> {
                // Waits for the first udiskOnlyFlow value that BooleanFunction(0) accepts, then
                // closes.
                manager.udiskOnlyFlow.first(BooleanFunction(2, null, 0) as suspend (Boolean) -> Boolean)
                manager.close()
            }
            2 -> {
                // Suspends until the session scope's Job completes. The !! throws if the scope has
                // no Job.
                manager.scope.coroutineContext[Job]!!.join()
            }
            else -> {
                // Other variants hand a variant 2 run to withTimeoutOrNull with 1000L.
                withTimeoutOrNull(1000L) { RemoteSetupTask(manager, 2).run() }
            }
        }
    }
}
