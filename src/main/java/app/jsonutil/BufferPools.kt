package app.jsonutil

/** The shared pools that JSON string writers take character buffers from and hand them back to. */
object BufferPools {
    @JvmField
    val charPool = CharBufferPool()
}

/** Pooled character buffers: [a] is the total number of pooled chars, [b] the buffers themselves. */
class CharBufferPool {
    @JvmField
    var a: Int = 0

    @JvmField
    val b: Any = ArrayDeque<CharArray>()
}
