@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.elvilio

import app.telemetry.TelemetryLogger
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import h7.x
import j7.b
import j7.c
import p7.a
import p7.c
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.async

/**
 * Drains the session queue into 64 KiB chunks. Each full chunk takes one permit of a
 * 64-permit semaphore before it is written; a trailing partial chunk is written and awaited last.
 */
class BufferStreamWriter(
    val session: UsbBufferedStream,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>?, Any?> {

    /**
     * Kept in fields, not locals, because everything here must survive a suspension and resume.
     */
    var buffer: ByteArray? = null
    var semaphore: p7.f_2? = null
    var reader: j7.b_2? = null
    var byteBuffer: ByteBuffer? = null
    var filled = 0
    var sequenceNumber = 0
    var label = 0
    /**
     * Set by create or invoke, and cast to CoroutineScope when writing chunks and launching
     * ChunkCompletionCoroutine.
     */
    var scope: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val log = UsbBufferedStream.LOG
        val suspended = COROUTINE_SUSPENDED
        var outcome: Any? = null
        // step: 0 = ask for the next buffer, 1 = check the answer, 2 = fill the chunk,
        // 3 = write the full chunk, 4 = hand the written chunk on, 5 = write the final chunk,
        // 6 = await the final chunk
        var step: Int
        // Labels mark where a resume picks up: 1 after asking for a buffer, 2 after the permit, 3
        // after a full-chunk write, 4 after the final write, 5 after awaiting it.
        when (label) {
            0 -> {
                result.getOrThrow()
                buffer = ByteArray(65536)
                semaphore = p7.j(64, 0)
                reader = j7.b_2(session.queue as j7.e_2)
                filled = 0
                sequenceNumber = 0
                step = 0
            }
            1 -> {
                outcome = result.getOrThrow()
                step = 1
            }
            2 -> {
                result.getOrThrow()
                step = 3
            }
            3 -> {
                try {
                    outcome = result.getOrThrow()
                } catch (e: Exception) {
                    (semaphore as p7.i_2).c()
                    TelemetryLogger.logErrorWithCause(log, "Failed to write buffer, releasing semaphore", e)
                    throw e
                }
                step = 4
            }
            4 -> {
                try {
                    outcome = result.getOrThrow()
                } catch (e: Exception) {
                    TelemetryLogger.logErrorWithCause(log, "Error writing final buffer: ${e.message}", e)
                    // A failed final write is logged and ends the coroutine normally, whereas a
                    // failed full-chunk write is rethrown.
                    return Unit
                }
                step = 6
            }
            5 -> {
                try {
                    result.getOrThrow()
                } catch (e: Exception) {
                    TelemetryLogger.logErrorWithCause(log, "Error writing final buffer: ${e.message}", e)
                }
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        while (true) {
            when (step) {
                0 -> {
                    label = 1
                    outcome = (reader as j7.b_2).b(this)
                    if (outcome === suspended) return suspended
                    step = 1
                }
                1 -> {
                    // When no buffer comes, a partial chunk is still sent. With filled at 0
                    // nothing more is written.
                    if (outcome as Boolean) {
                        byteBuffer = (reader as j7.b_2).c() as ByteBuffer
                        step = 2
                    } else if (filled != 0) {
                        TelemetryLogger.logMessage(
                            log,
                            "Sending final partial buffer, size: $filled, sequence: $sequenceNumber"
                        )
                        step = 5
                    } else {
                        return Unit
                    }
                }
                2 -> {
                    val source = byteBuffer!!
                    val chunk = buffer!!
                    // Preset so that a source drained before the chunk fills leads to asking for
                    // the next buffer.
                    step = 0
                    while (source.remaining() != 0) {
                        // With filled 65000 and a 1000-byte source, 536 bytes complete the chunk.
                        // The other 464 stay in byteBuffer and are copied once step 4 returns
                        // here.
                        val count = minOf(source.remaining(), chunk.size - filled)
                        source.get(chunk, filled, count)
                        filled += count
                        if (filled == chunk.size) {
                            label = 2
                            // label is set first so that a resume after waiting goes on to write
                            // the chunk.
                            if ((semaphore as p7.i_2).a(this) === suspended) return suspended
                            step = 3
                            break
                        }
                    }
                }
                3 -> {
                    try {
                        val writer = session.writer as ChunkWriter
                        label = 3
                        outcome = writer.writeChunk(scope as CoroutineScope, sequenceNumber, buffer!!, this)
                    } catch (e: Exception) {
                        (semaphore as p7.i_2).c()
                        TelemetryLogger.logErrorWithCause(log, "Failed to write buffer, releasing semaphore", e)
                        throw e
                    }
                    if (outcome === suspended) return suspended
                    step = 4
                }
                4 -> {
                    val sent = try {
                        outcome as h7.z_2
                    } catch (e: Exception) {
                        (semaphore as p7.i_2).c()
                        TelemetryLogger.logErrorWithCause(log, "Failed to write buffer, releasing semaphore", e)
                        throw e
                    }
                    h7.w_2.d(scope as CoroutineScope, null, ChunkCompletionCoroutine(sent, buffer, semaphore, null), 1)
                    // Increments once per full chunk, so three full chunks use 0, 1 and 2 and the
                    // trailing chunk uses 3.
                    sequenceNumber++
                    filled = 0
                    step = 2
                }
                5 -> {
                    try {
                        val writer = session.writer as ChunkWriter
                        // Only the filled bytes are sent. For example, filled 1000 gives a
                        // 1000-byte final chunk, not 65536.
                        val tail = buffer!!.copyOfRange(0, filled)
                        label = 4
                        outcome = writer.writeChunk(scope as CoroutineScope, sequenceNumber, tail, this)
                        if (outcome === suspended) return suspended
                    } catch (e: Exception) {
                        TelemetryLogger.logErrorWithCause(log, "Error writing final buffer: ${e.message}", e)
                        return Unit
                    }
                    step = 6
                }
                else -> {
                    try {
                        label = 5
                        // The final chunk is awaited here. A failure is logged, not rethrown.
                        if ((outcome as h7.z_2).x(this) === suspended) return suspended
                    } catch (e: Exception) {
                        TelemetryLogger.logErrorWithCause(log, "Error writing final buffer: ${e.message}", e)
                    }
                    return Unit
                }
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = BufferStreamWriter(session, completion as Continuation<Any?>)
        // The value given to create becomes the scope used for writes and launched completions.
        continuation.scope = value
        return continuation
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>?): Any? {
        val coroutine = BufferStreamWriter(session, continuation as Continuation<Any?>?)
        coroutine.scope = scope
        return coroutine.invokeSuspend(Result.success(Unit))
    }
}

/** The device byte stream the session's chunks go to (a [UsbBufferedStream] over a [RemoteService2]). */
private val UsbBufferedStream.writer: ChunkWriter get() = ChunkWriter(device as RemoteService2)

/** Writes numbered chunks to a device byte stream, each as its own call (sendData with the chunk's number). */
class ChunkWriter(private val stream: RemoteService2) {
    /**
     * Starts writing chunk [sequence] (a copy of [bytes], which the caller reuses) in [scope]; gives the write's
     * Deferred, which completes once the device has taken the chunk. Never suspends.
     */
    @Suppress("UNUSED_PARAMETER")
    fun writeChunk(scope: CoroutineScope, sequence: Int, bytes: ByteArray, continuation: Continuation<*>): Any? {
        val chunk = bytes.copyOf()
        return scope.async { stream.sendData(sequence, chunk) }
    }
}

/**
 * Waits for one full chunk's write ([sent]) and gives its permit back to [semaphore], whether the write worked or
 * not; a failed write fails this coroutine. The block of the async the state machine starts per chunk.
 */
class ChunkCompletionCoroutine(
    private val sent: h7.z_2,
    @Suppress("UNUSED_PARAMETER") buffer: ByteArray?,
    private val semaphore: p7.f_2?,
    completion: Any?,
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend {
            try {
                sent.await()
            } finally {
                semaphore?.release()
            }
        }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}
