package app.elvilio

class FrameTimingUpdate(private val dispatcher: BinderDispatcher, private val enqueuedAt: Long, private val payload: ByteArray) {

    suspend fun run() {
        // Time since enqueueing is recorded as the oneway queue delay.
        val now = System.nanoTime()
        (dispatcher.stats.timers.onewayQueueDelay as SampledBitTree).addSample(now - enqueuedAt)
        dispatcher.handleOneway(payload)
    }
}
