package app.elvilio

import android.util.Log
import app.telemetry.TelemetryLogger
import app.transport.ServiceClient
import ipc.RemoteCall
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.cbor.Cbor

/**
 * The vbinder runtime of one ELVILIO link. Frames travel as binder data of [device]:
 * a call is `byte 0 | long callId | CBOR(BinderCallRequest)`, its reply `byte 1 | long callId |
 * CBOR(BinderCallResponse)`. Local objects handed to the device get negative handles; remote
 * handles are counted through [remoteHandles] and released when the last proxy closes.
 */
class BinderDispatcher(
    @JvmField val device: ServiceClient,
    sessionScope: CoroutineScope,
    recvBufferSize: Int,
    @JvmField val recvQueueSize: Int,
    @JvmField val metrics: StreamStatistics,
) : Dispatcher {
    @JvmField
    val scope = CoroutineScope(sessionScope.coroutineContext +
            SupervisorJob(sessionScope.coroutineContext[Job]) + CoroutineName("BinderDispatcher"))

    @JvmField
    val codec = Cbor { ignoreUnknownKeys = true }

    @JvmField
    val lock = ReentrantLock()
    @JvmField
    val pendingIds = HashSet<Long>()
    /** Calls waiting for their reply, by call id. */
    @JvmField
    val callbacks = ConcurrentHashMap<Long, Continuation<Any?>>()
    @JvmField
    val waiters = ConcurrentHashMap<Long, CancellableContinuation<ByteArray>>()
    /** Local objects by their (negative) handle, and the handle of each object. */
    @JvmField
    val impls = HashMap<Long, RemoteCall>()
    private val implHandles = HashMap<RemoteCall, Long>()
    private var nextImpl = -1L
    @JvmField
    val remoteHandles = HashMap<Long, RefCountedCallback>()

    @JvmField
    val receiveBuffer = ByteArray(recvBufferSize)
    @JvmField
    var receiveJob: Job? = null
    /** Set once closed: no new call is registered afterwards. */
    @Volatile
    @JvmField
    var started = false

    val protocolVersion: Int
        get() = device.getVersion()

    fun registerImpl(value: RemoteCall): Long = synchronized(impls) {
        implHandles.getOrPut(value) {
            val handle = nextImpl--
            impls[handle] = value
            handle
        }
    }

    fun getImpl(handle: Long): Any? = synchronized(impls) { impls[handle] }

    suspend fun send(frame: ByteArray) {
        binderBatchSendData(device, listOf(frame))
    }

    override suspend fun transactRemote(remote: HandleRef, code: Int, args: Array<Any?>): Any? =
        transact(remote.handle, code, args)

    /** Calls [code] on the remote object [handle] and returns its result or throws its failure. */
    suspend fun transact(handle: Long, code: Int, args: Array<Any?>): Any? {
        val request = encode(BinderCallRequestSerializer.INSTANCE as KSerializer<BinderCallRequest>,
            BinderCallRequest(handle, code, args))
        val reply = BinderTransactionJob(request, this).invoke(scope) as ByteArray
        val response = decode(BinderCallResponseSerializer.INSTANCE as KSerializer<BinderCallResponse>, reply)
        if (!response.success) {
            throw InvocationTargetException(response.exception ?: Exception("Unknown exception"))
        }
        return response.data
    }

    fun <T> encode(serializer: KSerializer<T>, value: T): ByteArray {
        InterfaceSerializer.currentDispatcher.set(this)
        try {
            return codec.encodeToByteArray(serializer, value)
        } finally {
            InterfaceSerializer.currentDispatcher.set(null)
        }
    }

    fun <T> decode(serializer: KSerializer<T>, bytes: ByteArray): T {
        InterfaceSerializer.currentDispatcher.set(this)
        try {
            return codec.decodeFromByteArray(serializer, bytes)
        } finally {
            InterfaceSerializer.currentDispatcher.set(null)
        }
    }

    /** Runs call [code] on the local object [impl] with [args], as a call from the device would. */
    suspend fun invokeLocal(impl: RemoteCall?, code: Int, args: Array<Any?>?): Any? =
        checkNotNull(impl) { "No local object" }.invoke(code, args ?: arrayOf())

    /** A call on the device's object [remote] ([transactRemote] in the form its suspension frame re-enters). */
    suspend fun sendRequest(remote: HandleRef?, code: Int?, args: Array<Any?>?): Any? =
        transactRemote(checkNotNull(remote) { "No remote object" }, checkNotNull(code) { "No method code" }, args ?: arrayOf())

    /** The link statistics, under the name the one-way calls' timing gives them. */
    val stats: StreamStatistics get() = metrics

    /**
     * A one-way call from the device on one of the local objects (its request frame's body): runs it; no reply
     * goes back, so a failure is only logged.
     */
    suspend fun handleOneway(payload: ByteArray) {
        try {
            val request = decode(BinderCallRequestSerializer.INSTANCE as KSerializer<BinderCallRequest>, payload)
            val impl = getImpl(request.handle) as RemoteCall? ?: throw IllegalStateException("No object ${request.handle}")
            impl.invoke(request.method, request.param)
        } catch (e: Exception) {
            Log.w("BinderDispatcher", "one-way call fail", e)
        }
    }

    /**
     * A one-way transaction from the device ([payload] is its request body), as its suspension frame
     * (ResumeContinuation22) re-enters it: run as [handleOneway] runs it.
     */
    suspend fun handleTransact(payload: ByteArray?) {
        handleOneway(checkNotNull(payload) { "No transaction" })
    }

    /** A call from the device on one of the local objects: runs it and sends back its reply. */
    private fun handleRequest(callId: Long, bytes: ByteArray) {
        scope.launch {
            val response = try {
                val request = decode(BinderCallRequestSerializer.INSTANCE as KSerializer<BinderCallRequest>, bytes)
                val impl = getImpl(request.handle) as RemoteCall? ?: throw IllegalStateException("No object ${request.handle}")
                val result = impl.invoke(request.method, request.param)
                BinderCallResponse(true, if (result == Unit) null else result, null)
            } catch (e: Exception) {
                BinderCallResponse(false, null, e)
            }
            val body = encode(BinderCallResponseSerializer.INSTANCE as KSerializer<BinderCallResponse>, response)
            try {
                send(ByteBuffer.allocate(body.size + 9).order(ByteOrder.LITTLE_ENDIAN)
                    .put(1).putLong(callId).put(body).array())
            } catch (e: Exception) {
                Log.w("BinderDispatcher", "send binder reply fail", e)
            }
        }
    }

    fun close() {
        lock.lock()
        try {
            started = true
        } finally {
            lock.unlock()
        }
        receiveJob?.cancel()
    }

    companion object {
        @JvmField
        val LOG = TelemetryLogger("BinderDispatcher")

        /** One received frame: a reply completes its waiting call, a request runs on a local object. */
        @JvmStatic
        fun dispatchIncoming(dispatcher: BinderDispatcher, buffer: ByteBuffer) {
            val tag = buffer.get().toInt()
            val callId = buffer.getLong()
            val bytes = ByteArray(buffer.remaining())
            buffer.get(bytes)
            when (tag) {
                0 -> dispatcher.handleRequest(callId, bytes)
                1 -> dispatcher.callbacks[callId]?.resumeWith(Result.success(bytes))
                else -> Log.w("BinderDispatcher", "unknown binder frame $tag")
            }
        }
    }
}
