package app.elvilio;

import android.media.AudioFormat;
import android.media.AudioRecord;

public final class AudioCapture {
    public volatile boolean recording;
    public final AudioRecord recorder;

    // Queries the minimum buffer size for 44.1 kHz stereo 16-bit PCM input; the result is not kept.
    static {
        AudioRecord.getMinBufferSize(44100, 12, 2);
    }

    public AudioCapture(int audioSource) {
        // Channel mask 16 is mono input, unlike the stereo mask 12 queried above. No buffer size
        // is set on the builder.
        this.recorder = new AudioRecord.Builder().setAudioSource(audioSource).setAudioFormat(new AudioFormat.Builder().setEncoding(2).setSampleRate(44100).setChannelMask(16).build()).build();
        // Recording starts in the constructor. The recording flag is not changed here.
        this.recorder.startRecording();
    }
}
