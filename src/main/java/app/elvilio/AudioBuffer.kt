package app.elvilio

/**
 * One reusable frame buffer of the camera encoder's pool ([FramePool], CameraServer.frameTracker): the encoded
 * bytes of one frame on their way to the device. [BufferInfoEvent] carries it with the frame's time and flags.
 */
class AudioBuffer(capacity: Int) {
    @JvmField
    var data = ByteArray(capacity)

    /** How many bytes of [data] the frame holds. */
    @JvmField
    var size = 0

    /** True while the pool may hand the buffer out again: the frame was sent, or never filled. */
    @Volatile
    @JvmField
    var released = true

    /** Set when the stream stops: a frame still waiting is not sent. */
    @Volatile
    @JvmField
    var stopped = false

    /** Copies [length] bytes of [source] in, growing the buffer when the frame is larger than any before. */
    fun fill(source: java.nio.ByteBuffer, length: Int) {
        if (data.size < length) data = ByteArray(length)
        source.get(data, 0, length)
        size = length
    }
}
