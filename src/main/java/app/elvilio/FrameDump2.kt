package app.elvilio

import java.util.concurrent.atomic.AtomicLong

/** The video decoder's receive counts: frames received, and the wall time (ms) of the last one. */
class FrameDump2 {
    @JvmField
    val receivedFrame = AtomicLong(0L)

    @JvmField
    @Volatile
    var lastReceived = 0L
}
