/*
 * Records a MediaCodec buffer's presentation time and flags through TimedCount, together with its
 * owning AudioBuffer.
 */
package app.elvilio;

import android.media.MediaCodec;

public final class BufferInfoEvent extends TimedCount {
    public final AudioBuffer owner;

    public BufferInfoEvent(AudioBuffer owner, MediaCodec.BufferInfo bufferInfo) {
        super(bufferInfo.presentationTimeUs, bufferInfo.flags);
        this.owner = owner;
    }
}
