package app.elvilio;

import android.media.MediaCodec;

public final class BufferInfoEvent extends TimedCount {
    public final AudioBuffer owner;
    /** The pooled buffer holding the frame's bytes (owner), as the packet writer names it. */
    public final AudioBuffer frame;

    /**
     * Copies the presentation time in microseconds and the flags from the codec info. The info
     * object itself is not kept.
     */
    public BufferInfoEvent(AudioBuffer owner, MediaCodec.BufferInfo bufferInfo) {
        super(bufferInfo.presentationTimeUs, bufferInfo.flags);
        this.owner = owner;
        this.frame = owner;
    }
}
