/*
 * Runs one of eleven coroutine bodies, picked by an integer index, against a single target that
 * each body casts to the type it expects. The bodies cover opening an adb proxy socket, emitting a
 * busy flag, truncating a file, reading a lockout, clearing and registering a service callback,
 * decoding vibration requests, running a send loop, stopping a job, draining a sink and a remote
 * transaction. The index is fixed at construction, so each instance runs only its own body. A
 * target of the wrong type fails with ClassCastException when its body starts.
 */
package app.elvilio

import android.os.VibrationEffect
import android.system.Os
import android.util.Log
import app.hardware.usb.AuthFlow
import app.device.DeviceRepository as DeviceRepositoryLike
import app.telemetry.TelemetryInitializer
import app.telemetry.TelemetryLogger as TelemetryLoggerLike
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import usb.auth.AuthSession
import app.elvilio.AdbProxyServer as AdbProxyHolder
import app.elvilio.FuseFileHandle as UsbBufferedStreamLike
import app.elvilio.RemoteSocketAdapter as RemoteSocketAdapterLike
import app.elvilio.UsbBufferedStream as VibrationChannelLike
import app.elvilio.PageReader as VibrationCallbackLike
import app.elvilio.AuthFlowLambda as CallbackCoroutineLike
import app.elvilio.StartVibration as StartVibrationLike
import app.elvilio.PerformEffect as VibrationRequestPredefinedLike
import app.elvilio.CancelVibration as VibrationRequestCancelLike
import app.elvilio.NoCompletion as VibrationRequestOnLike
import app.elvilio.VibrationCancelTask as ControllerCoroutineLike
import app.elvilio.FtSendLoop as SendLoopLike
import app.elvilio.MicAacEncoder as PlugclawWatcherLike
import app.elvilio.FrameQueue as PlugclawStopperLike
import kotlinx.coroutines.channels.SendChannel

/**
 * Suspend bodies of several components, selected by [index] and run against [target].
 * For index 2, [state] is the length the file is truncated to.
 */
class SuspendBody(
    private val index: Int,
    private val target: Any,
    private val state: Int = 0,
) : suspend (CoroutineScope) -> Any? {
    /** The callers' form: target, the continuation (unused), index. */
    constructor(target: Any, completion: Any?, index: Int) : this(index, target)

    /** FuseFileHandle's form: the ftruncate body (index 2) with the length to cut the file to. */
    constructor(target: Any, length: Int, completion: Any?) : this(2, target, length)

    /**
     * Indexes 0 to 10 map to their own bodies; every other value, including negatives, falls to
     * runCase11, which throws IllegalArgumentException.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (index) {
        0 -> runCase0()
        1 -> runCase1()
        2 -> runCase2()
        3 -> runCase3()
        4 -> runCase4()
        5 -> runCase5()
        6 -> runCase6()
        7 -> runCase7()
        8 -> runCase8()
        9 -> runCase9()
        10 -> runCase10()
        else -> runCase11()
    }

private suspend fun runCase0(): Any? {
    val holder = target as AdbProxyHolder
    // Looks up the adbProxy service through the holder's binder client and returns the socket it
    // opens, so this is the only body here whose result carries data.
    return (holder.binderClient.getServiceManager().getService("adbProxy") as IAdbProxy).openSocket()
}

private suspend fun runCase1(): Any? {
    (target as ElviLioConnection).busyState.emit(true)
    return Unit
}

private suspend fun runCase2(): Any? {
    // The length is widened to Long. Built with the three-argument length constructor, state is
    // that length; any other constructor leaves it 0, which truncates the file to empty.
    // Os.ftruncate throws ErrnoException on failure, so reaching the return of 0 means success.
    Os.ftruncate((target as UsbBufferedStreamLike).descriptor.fileDescriptor, state.toLong())
    return 0
}

/**
 * AuthFlow's lockout read: when the device's lockout after wrong entries ends goes into the lockout flow. (The
 * first-commit body, which also set the password from a challenge slot against an older AuthFlow, stands left out
 * in SuspendBodyLeftOut.kt; AuthFlow.login sets the password now.)
 */
private suspend fun runCase3(): Any? {
    (target as AuthFlow).refreshLockout()
    return Unit
}

/**
 * Registering null drops the current callback. Any Exception is logged as a warning and swallowed,
 * so this cleanup does not fail its caller.
 */
private suspend fun runCase4(): Any? {
    try {
        (target as IPlugclawService).registerCallback(null)
    } catch (e: Exception) {
        TelemetryLoggerLike.warn(DeviceRepositoryLike.TAG, "Failed to clear PlugClaw callback", e, 4)
    }
    return Unit
}

/**
 * Loops until receive throws, for example when the channel closes or the coroutine is cancelled;
 * it has no normal return.
 */
private suspend fun runCase5(): Nothing {
    val channel = target as VibrationChannelLike
    while (true) {
        val bytes = channel.incoming.receive()
        val request = try {
            // Messages are little-endian with a one-byte tag first. Tag 0 is 13 bytes: tag, int
            // id, long timeout. Tag 1 is the tag alone. Tag 2 is 10 bytes: tag, two ints, one
            // byte. A short buffer throws BufferUnderflowException and the message is skipped.
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).let { buffer ->
                when (buffer.get().toInt()) {
                    0 -> {
                        val vibrationId = buffer.getInt()
                        // The id is read before the long, but the constructor takes the timeout
                        // first, so the read order and the argument order differ.
                        StartVibrationLike(buffer.getLong(), vibrationId)
                    }
                    1 -> VibrationRequestCancelLike()
                    // Kotlin evaluates arguments left to right, so the two ints and the byte are
                    // taken in buffer order.
                    2 -> VibrationRequestPredefinedLike(buffer.getInt(), buffer.getInt(), buffer.get())
                    else -> throw IllegalArgumentException("Unknown vibration request")
                }
            }
        } catch (_: Exception) {
            // Malformed or unknown requests are skipped
            continue
        }
        when (request) {
            is StartVibrationLike -> {
                channel.callbackRegistry.vibrate(
                    request.timeoutMs,
                    VibrationCallbackLike(channel, request.vibrationId, 0),
                )
            }
            is VibrationRequestCancelLike -> {
                val registry = channel.callbackRegistry
                registry.vibrator.cancel()
                // Maps the registry kind to the index of the cancel task: 0 gives 5, 1 gives 2, 2
                // gives 3, and any other kind gives 4.
                val mode = when (registry.kind) {
                    0 -> 5
                    1 -> 2
                    2 -> 3
                    else -> 4
                }
                registry.scope.launch(block = ControllerCoroutineLike(registry, null, mode))
            }
            is VibrationRequestPredefinedLike -> {
                val callback = VibrationCallbackLike(channel, request.id, 1)
                val registry = channel.callbackRegistry
                val effectId = request.effectId
                // Kinds 0 and any unlisted kind play the predefined effect directly. Kinds 1 and 2
                // instead call registry.vibrate for 10 ms. Each branch adds the callback to
                // pending before launching its coroutine, with index 2, 15, 17 or 19, so the
                // callback is already in pending when that coroutine runs.
                when (registry.kind) {
                    0 -> {
                        registry.vibrator.vibrate(VibrationEffect.createPredefined(effectId))
                        registry.pending.add(callback)
                        registry.scope.launch(block = CallbackCoroutineLike(registry, callback, null, 2))
                    }
                    1 -> {
                        registry.vibrate(10L, VibrationRequestOnLike(0))
                        registry.pending.add(callback)
                        registry.scope.launch(block = CallbackCoroutineLike(registry, callback, null, 15))
                    }
                    2 -> {
                        registry.vibrate(10L, VibrationRequestOnLike(0))
                        registry.pending.add(callback)
                        registry.scope.launch(block = CallbackCoroutineLike(registry, callback, null, 17))
                    }
                    else -> {
                        registry.vibrator.vibrate(VibrationEffect.createPredefined(effectId))
                        registry.pending.add(callback)
                        registry.scope.launch(block = CallbackCoroutineLike(registry, callback, null, 19))
                    }
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

private suspend fun runCase6(): Any? {
    val channel = target as VibrationChannelLike
    // coroutineScope returns only after the send loop and all of its children finish. The queue is
    // closed on both the normal path and the failing path, and any throwable, cancellation
    // included, is rethrown after the close.
    try {
        coroutineScope(SendLoopLike(channel, null))
    } catch (thrown: Throwable) {
        TelemetryLoggerLike.debug(VibrationChannelLike.LOG, "Closing channel and cleaning up send loop")
        (channel.queue as SendChannel<*>).close(null)
        throw thrown
    }
    TelemetryLoggerLike.debug(VibrationChannelLike.LOG, "Closing channel and cleaning up send loop")
    (channel.queue as SendChannel<*>).close(null)
    return Unit
}

private suspend fun runCase7(): Any? {
    val repo = target as DeviceRepositoryLike
    // Retry registration every second until it succeeds or the flag is set
    while (!repo.flag) {
        try {
            val service = repo.session.getServiceManager().getService("plugclawService") as IPlugclawService
            repo.service = service
            service.registerCallback(repo.callback)
            TelemetryLoggerLike.info(DeviceRepositoryLike.TAG, "PlugClaw callback registered: serviceName=plugclawService")
            repo.state.update { it.copy(loading = false) }
            return Unit
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            TelemetryLoggerLike.warn(DeviceRepositoryLike.TAG, "Failed to register PlugClaw callback: serviceName=plugclawService retryDelayMs=1000", e, 4)
            // On failure only the error message is recorded; loading keeps its old value until a
            // later attempt succeeds.
            repo.state.update { it.copy(error = e.message) }
            delay(1000L)
        }
    }
    return Unit
}

private suspend fun runCase8(): Any? {
    val stopper = target as PlugclawStopperLike
    // join waits for the cancelled job to finish before the reference is cleared and the items are
    // emptied. With no job, both calls are skipped.
    stopper.job?.cancel(null)
    stopper.job?.join()
    stopper.job = null
    // The items are cleared under the same lock that guards them elsewhere.
    stopper.lock.withLock { stopper.items.clear() }
    return Unit
}

private suspend fun runCase9(): Any? {
    (target as PlugclawWatcherLike).deviceSink.drainAll()
    return Unit
}

private suspend fun runCase10(): Any? {
    val service = target as RemoteSocketAdapterLike
    // Sends transaction code 3 with no arguments to the remote object, and no reply is read.
    service.dispatcher.transactRemote(service.remote, 3, emptyArray())
    return Unit
}

/**
 * Index 11 was OpenTelemetry-Android's RUM builder body, which only the left-out RUM builder block starts (it stands
 * left out in SuspendBodyLeftOut.kt); no body of the build has index 11 or above.
 */
private fun runCase11(): Nothing = throw IllegalArgumentException("No suspend body $index")
}
