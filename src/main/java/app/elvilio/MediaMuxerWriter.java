/*
 * Writes encoded media samples to a MediaMuxer track and reports when 30 samples have gone out.
 * started and trackIndex are public and must be set before samples are accepted. The file
 * constructor leaves started false and trackIndex at -1, so writeSample returns false until both
 * are set. A second constructor stores a bit matrix, result points and counters in the same fields
 * instead.
 */
package app.elvilio;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class MediaMuxerWriter {
    public boolean started;
    public int sampleCount;
    public final Object muxer;
    public int trackIndex;
    public final Object output;

    public MediaMuxerWriter(File file) throws IOException {
        this.output = file;
        // Format 0 is MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4.
        this.muxer = new MediaMuxer(file.getAbsolutePath(), 0);
        this.trackIndex = -1;
    }

    public MediaMuxerWriter(com.google.zxing.common.BitMatrix bits, com.google.zxing.ResultPoint[] points, boolean started, int trackIndex, int sampleCount) {
        this.output = bits;
        this.muxer = points;
        this.started = started;
        this.trackIndex = trackIndex;
        this.sampleCount = sampleCount;
    }

    // Returns true once 30 samples have been written.
    public boolean writeSample(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        int size;
        int track;
        // Rejects the sample while the writer is not started, when the sample is empty, or when no
        // track index has been set.
        if (!this.started || (size = bufferInfo.size) <= 0 || (track = this.trackIndex) < 0) {
            return false;
        }
        // Codec config buffers are not written.
        if ((bufferInfo.flags & 2) != 0) {
            return false;
        }
        // A duplicate gets its own position and limit, so the caller's buffer is left where it
        // was.
        ByteBuffer sample = byteBuffer.duplicate();
        sample.position(bufferInfo.offset);
        sample.limit(bufferInfo.offset + size);
        MediaCodec.BufferInfo sampleInfo = new MediaCodec.BufferInfo();
        sampleInfo.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
        ((MediaMuxer) this.muxer).writeSampleData(track, sample, sampleInfo);
        int count = this.sampleCount + 1;
        this.sampleCount = count;
        // The check is >=, so the 30th call and every later one return true.
        return count >= 30;
    }
}
