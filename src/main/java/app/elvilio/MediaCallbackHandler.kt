package app.elvilio

import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import kotlin.concurrent.withLock

/**
 * The asynchronous codec callback of the media parts, by [kind]:
 * - 1, [owner] an AacDecoder: free input buffers wait in its pendingBuffers for the device's AAC frames
 *   (CodecInputFeeder); decoded PCM goes to its AudioTrack, unless the card is muted.
 * - 2, [owner] a MicAacEncoder: each free input buffer is filled from the microphone on the encoder's read thread;
 *   each encoded frame goes to the device (MicAacEncoder.sendEncodedFrame).
 * - any other kind, [owner] the video decoder (ElviLioChannel): its own callback takes the codec's events (a free
 *   input buffer takes the oldest frame waiting in the decoder's queue, or waits for the next one; decoded frames
 *   are drawn on the codec's surface).
 * [format] is the format the codec was configured with, logged when the codec reports another.
 */
class MediaCallbackHandler(
    private val owner: Any,
    private val kind: Int,
    private val format: MediaFormat,
) : MediaCodec.Callback() {
    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        when (kind) {
            1 -> {
                val decoder = owner as AacDecoder
                decoder.queueLock.withLock { decoder.pendingBuffers.add(index) }
            }
            2 -> {
                val encoder = owner as MicAacEncoder
                encoder.readHandler.post { readMicrophone(encoder, codec, index) }
            }
            else -> (owner as ElviLioChannel).callback.onInputBufferAvailable(codec, index)
        }
    }

    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        when (kind) {
            1 -> {
                val decoder = owner as AacDecoder
                try {
                    val pcm = codec.getOutputBuffer(index)
                    if (pcm != null && info.size > 0 && !decoder.config.mute.value) {
                        pcm.position(info.offset)
                        pcm.limit(info.offset + info.size)
                        decoder.trackLock.withLock { decoder.audioTrack?.write(pcm, info.size, AudioTrack.WRITE_NON_BLOCKING) }
                    }
                } finally {
                    codec.releaseOutputBuffer(index, false)
                }
            }
            2 -> {
                val encoder = owner as MicAacEncoder
                try {
                    val aac = codec.getOutputBuffer(index)
                    // The codec's configuration (the AudioSpecificConfig) is not sent: every frame carries its
                    // ADTS header instead.
                    if (aac != null && info.size > 0 && info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && !encoder.stopped) {
                        aac.position(info.offset)
                        aac.limit(info.offset + info.size)
                        MicAacEncoder.sendEncodedFrame(encoder, info, aac)
                    }
                } finally {
                    codec.releaseOutputBuffer(index, false)
                }
            }
            else -> (owner as ElviLioChannel).callback.onOutputBufferAvailable(codec, index, info)
        }
    }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        Log.i(TAG, "output format of ${codec.name} changed from ${this.format} to $format")
        if (kind != 1 && kind != 2) (owner as ElviLioChannel).callback.onOutputFormatChanged(codec, format)
    }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        Log.e(TAG, "codec ${codec.name} error (kind $kind)", e)
    }

    /** On the encoder's read thread: fills input buffer [index] with the microphone's PCM and queues it. */
    private fun readMicrophone(encoder: MicAacEncoder, codec: MediaCodec, index: Int) {
        encoder.lock.withLock {
            if (encoder.stopped) return
            val input = codec.getInputBuffer(index) ?: return
            val read = encoder.callbackOwner.recorder.read(input, input.remaining())
            codec.queueInputBuffer(index, 0, maxOf(read, 0), System.nanoTime() / 1000, 0)
        }
    }

    private companion object {
        const val TAG = "MediaCallbackHandler"
    }
}
