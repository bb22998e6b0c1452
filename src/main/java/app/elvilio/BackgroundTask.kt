package app.elvilio

import app.hardware.usb.ElviLioSession
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

// Coroutine tasks of a USB-OS session; taskId selects which task runs.
class BackgroundTask(
    private val elviLioSession: ElviLioSession,
    private val taskId: Int
) : suspend (CoroutineScope) -> Any? {
    /** The callers' form: session, the continuation (unused), task id. */
    constructor(elviLioSession: ElviLioSession, completion: Any?, taskId: Int) : this(elviLioSession, taskId)

    /**
     * The result type depends on taskId, and any id outside 0–13 runs the scan-results collector.
     * Tasks 6, 12 and 14 stay suspended while their flows are being collected, and task 11 runs
     * until it is cancelled.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        return when (taskId) {
            0 -> {
                elviLioSession.protocolHandler.transport.endpoint.flush()
                elviLioSession.commandQueue.emit(Unit)
                Unit
            }
            1 -> {
                ElviLioSession.monitorScreenRotation(elviLioSession)
            }
            2 -> {
                try {
                    // If there is no control channel, the task returns without doing anything.
                    // Failures in the lookup, the cast or the call are logged and never rethrown.
                    val sm = elviLioSession.vBinder?.getServiceManager() ?: return Unit
                    val flashTransfer = sm.getService("flashTransferService") as IFlashTransferService
                    flashTransfer.invokeRemoteNoArgs()
                } catch (e: Exception) {
                    TelemetryLogger.logErrorWithCause(ElviLioSession.LOG, "Failed to notify import from share", e, 4)
                }
                Unit
            }
            3 -> {
                // A null response means the device does not support incognito mode. Otherwise the
                // response must be exactly one byte holding 1, 2 or 3, or an IllegalStateException
                // is thrown.
                val incognitoBytes = elviLioSession.protocolHandler.downloadBytes(IncognitoMode.INCOGNITO_MODE)
                if (incognitoBytes == null) {
                    Flags.IncognitoResult.NOT_SUPPORTED
                } else {
                    val value = if (incognitoBytes.size == 1) {
                        incognitoBytes[0].toInt()
                    } else {
                        throw IllegalStateException("Invalid incognito mode response size: ${incognitoBytes.size}")
                    }
                    when (value) {
                        1 -> Flags.IncognitoResult.NOT_SET
                        2 -> Flags.IncognitoResult.DISABLED
                        3 -> Flags.IncognitoResult.ENABLED
                        else -> throw IllegalStateException("Invalid incognito mode value: $value")
                    }
                }
            }
            4 -> {
                elviLioSession.protocolHandler.readStatus()
            }
            5 -> {
                elviLioSession.protocolHandler.prepareIfSupported()
                Unit
            }
            6 -> {
                // This throws NullPointerException when the session has no video decoder.
                val flow = elviLioSession.videoDecoder!!.output.videoSize
                flow.collect { size ->
                    elviLioSession.runOnUiThread { elviLioSession.onVideoSizeChanged(size) }
                }
            }
            7 -> {
                elviLioSession.protocolHandler.prepareLegacy()
                Unit
            }
            8 -> {
                elviLioSession.protocolHandler.waitForIdle()
                Unit
            }
            9 -> {
                val sessionScope = elviLioSession.scope
                // This throws if the session scope has no Job. Otherwise join suspends until that
                // job completes.
                val job = sessionScope.coroutineContext[Job]!!
                job.join()
                Unit
            }
            // When the second runs out, withTimeout throws TimeoutCancellationException, and it is
            // not caught here.
            10 -> {
                // Waits at most one second for the session job (task 9)
                withTimeout(1000L, BackgroundTask(elviLioSession, 9))
                Unit
            }
            11 -> {
                // Ticks the session metrics every 5 seconds until cancelled
                while (true) {
                    // The delay comes before the tick, so the first tick happens 5 seconds after
                    // start. Cancellation is observed at the delay.
                    delay(5000L)
                    elviLioSession.sessionMetrics.tick()
                }
            }
            12 -> {
                elviLioSession.config.observeChanges().collect {
                    elviLioSession.runOnUiThread { elviLioSession.resetInactivityTimer() }
                }
                Unit
            }
            13 -> {
                // Unlike task 2, a missing control channel or a failed call throws to the caller.
                val sm = elviLioSession.vBinder!!.getServiceManager()
                val proxy = sm.getService("flashTransferService") as IFlashTransferService
                proxy.invokeRemoteWithArgs(elviLioSession.activityMonitor!!)
                Unit
            }
            else -> {
                // Task 14: collect scan results
                val flow = elviLioSession.config.state.scanResults
                flow.collect { results ->
                    elviLioSession.runOnUiThread {
                        elviLioSession.onScanResults(results)
                    }
                }
            }
        }
    }

}
