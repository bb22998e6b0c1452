/*
 * Flow collector that feeds a VideoDecoder. Kind 0 receives encoded frame bytes, and any other
 * kind receives output surfaces.
 */
package app.elvilio;

import android.media.MediaCodec;
import android.util.Log;
import android.view.Surface;

public final class VideoDecoderCallback implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final VideoDecoder decoder;

    public VideoDecoderCallback(VideoDecoder decoder, int kind) {
        this.kind = kind;
        this.decoder = decoder;
    }

    @Override
    public final Object emit(Object p0, kotlin.coroutines.Continuation continuation) {
        switch(this.kind) {
            case 0: {
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                byte[] frame = (byte[])p0;
                // Frames shorter than 12 bytes are dropped without being counted; an 8-byte frame
                // is ignored, while a 12-byte frame is counted, timestamped and decoded.
                if(frame.length >= 12) {
                    this.decoder.stats.receivedFrame.incrementAndGet();
                    this.decoder.stats.lastReceived = System.currentTimeMillis();
                    this.decoder.handleOneFrame(frame.length, frame);
                }
                return unit;
            }
            default: {
                VideoDecoder videoDecoder = this.decoder;
                Surface surface = (Surface)p0;
                // A null surface is ignored.
                if(surface != null) {
                    try {
                        MediaCodec mediaCodec = videoDecoder.codec;
                        if(mediaCodec != null) {
                            // Retargets output only when a codec exists, then resends pendingFrame
                            // so the new surface shows the last frame.
                            mediaCodec.setOutputSurface(surface);
                        }
                        byte[] frame = videoDecoder.pendingFrame;
                        P5.i_2.b(frame);
                        byte[] frameForLength = videoDecoder.pendingFrame;
                        P5.i_2.b(frameForLength);
                        videoDecoder.handleOneFrame(frameForLength.length, frame);
                    }
                    catch(Exception exception) {
                        Log.e("VideoDecoder", "send lastFrame fail");
                    }
                }
                return z5.F_2.a;
            }
        }
    }
}
