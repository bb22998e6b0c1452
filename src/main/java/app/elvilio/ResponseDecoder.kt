package app.elvilio

import java.lang.reflect.InvocationTargetException

class ResponseDecoder(private val dispatcher: BinderDispatcher, private val callback: SuspendUnitAction) {

    suspend fun decode(payload: ByteArray) {
        val stats = dispatcher.metrics
        val decodeTimer = stats.timers.responseDecodeTime as SampledBitTree
        val now = System.nanoTime()
        val codec = dispatcher.codec
        // The serializer reads the current dispatcher while decoding. The finally block clears it
        // even if decoding throws.
        InterfaceSerializer.currentDispatcher.set(dispatcher)
        val response = try {
            codec.decodeFromByteArray(BinderCallResponse.serializer(), payload)
        } finally {
            InterfaceSerializer.currentDispatcher.set(null)
        }
        // Only successful decodes are timed.
        decodeTimer.addSample(System.nanoTime() - now)
        // A failed call is rethrown as InvocationTargetException, and callback does not run.
        if (!response.success)
            throw InvocationTargetException(response.exception ?: Exception("Unknown exception"))
        callback(response.data)
    }

    /** The reply as a waiting call is resumed with it: the frame's bytes. */
    suspend fun decode(payload: Any?) = decode(payload as ByteArray)
}
