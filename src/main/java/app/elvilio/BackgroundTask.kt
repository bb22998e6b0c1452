package app.elvilio

import app.hardware.usb.ElviLioSession
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import app.elvilio.DeviceInfoKey as IncognitoMode
import app.device2.UsbDeviceViewModel
import app.transport.ObjectHolder
import app.transport.ServiceClient
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock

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

// The session's link as these tasks name it: the ServiceClient ([ElviLioSession.protocolHandler]) over the
// ElviLioConnection in its endpoint.

private val ServiceClient.transport: LinkTransport get() = LinkTransport(endpoint as ElviLioConnection)

private class LinkTransport(@JvmField val endpoint: ElviLioConnection)

/** Waits until the write in progress on the link, if any, has gone out (writes hold the write mutex). */
private suspend fun ElviLioConnection.flush() {
    writeMutex.withLock { }
}

/** One device info value as raw bytes (command 31 with the key's code); null when the device does not know the key. */
private suspend fun ServiceClient.downloadBytes(key: IncognitoMode): ByteArray? {
    val (status, bytes) = sendRequest(FlaggedBinaryPayload(false, false, 31,
        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(key.code).array()))
    return if (status == 0) bytes else null
}

/** The link's eight status bits as the signal endpoint last reported them: bit i is set while gate i is open. */
private fun ServiceClient.readStatus(): Int {
    val connection = endpoint as ElviLioConnection
    val gates = arrayOf(connection.statusBit0, connection.statusBit1, connection.statusBit2, connection.statusBit3,
        connection.statusBit4, connection.statusBit5, connection.statusBit6, connection.statusBit7)
    var bits = 0
    for ((i, gate) in gates.withIndex()) if (gate.open) bits = bits or (1 shl i)
    return bits
}

/** Waits for the link's start handshake, which devices at protocol 5 and later complete. */
private suspend fun ServiceClient.prepareIfSupported() {
    if (version >= 5) (endpoint as ElviLioConnection).ready.await()
}

/** Older devices show they are ready by opening status bit 0; waits for it. */
private fun ServiceClient.prepareLegacy() {
    (endpoint as ElviLioConnection).statusBit0.awaitOpen()
}


/** One tick of the session's link statistics: samples older than their window are dropped. */
private fun StreamStatistics.tick() = resetCounters()

/** The device model carried by the session's holder (ObjectHolder(UsbDeviceViewModel), as OpenSessionContinuation builds it). */
private val Any?.state: UsbDeviceViewModel get() = (this as ObjectHolder).value as UsbDeviceViewModel

/** The device model's change counter: it moves whenever the selected device or its list changes. */
private fun Any?.observeChanges(): Flow<Long> = state.timestampStateFlow

private val UsbDeviceViewModel.scanResults: StateFlow<List<Any>> get() = scanResultsState
