package app.elvilio

import android.media.MediaCodec

/**
 * Which queued frame the video decoder's full frame queue may drop for a new one ([kind] 0): any frame once the
 * new one ([newFlags]) is a key frame, since decoding restarts there; otherwise only frames that are not key
 * frames. Gets the queued frame's flags.
 */
class CountHandler(private val newFlags: Int, private val kind: Int) : (Int?) -> Boolean {
    override fun invoke(queuedFlags: Int?): Boolean =
        newFlags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0 || queuedFlags == null || queuedFlags and MediaCodec.BUFFER_FLAG_KEY_FRAME == 0
}
