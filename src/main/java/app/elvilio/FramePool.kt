package app.elvilio

/**
 * The camera encoder's frame buffers (CameraServer.frameTracker): a frame takes a released buffer, or a new one
 * while all are in flight, so steady streaming allocates nothing. The stream's stop marks them all stopped.
 */
class FramePool {
    @JvmField
    val items = ArrayList<AudioBuffer>()

    /** A buffer for a frame of [size] bytes, taken out of the pool until the frame is released. */
    fun obtain(size: Int): AudioBuffer = synchronized(items) {
        val buffer = items.firstOrNull { it.released } ?: AudioBuffer(size).also { items.add(it) }
        buffer.released = false
        buffer.stopped = false
        buffer
    }
}
