/*
 * Encodes microphone PCM to AAC with a MediaCodec in asynchronous callback mode and sends each
 * encoded frame with a 7-byte header. The constructor starts a "ReadMic" handler thread,
 * configures and starts the codec, and then launches BufferFlushJob in a "Send mic" coroutine.
 * sendEncodedFrame wraps one output buffer into a little-endian frame. stop shuts things down in a
 * fixed order: the flag under the lock, the handler thread, the codec, then the capture's
 * recorder.
 */
package app.elvilio;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.locks.ReentrantLock;

import support.SerialLazyInit;
import P5.Intrinsics;
import app.transport.ServiceClient;

public final class MicAacEncoder {
	/**
	 * Volatile so that threads other than the one that calls stop see the change. It is written
	 * under lock.
	 */
	public volatile boolean stopped;
	public final AudioCapture callbackOwner;
	public final ServiceClient device;
	public final StreamStatistics metrics;
	public final BatteryEventQueue deviceSink;
	public final ReentrantLock lock;
	public final byte[] header;
	public final HandlerThread readThread;
	public final Handler readHandler;
	public final MediaCodec encoder;

	public MicAacEncoder(AudioCapture audioCapture, ServiceClient device, kotlinx.coroutines.CoroutineScope coroutineScope, StreamStatistics metrics) {
		try {
			Intrinsics.e(device, "elviLioDevice");
			Intrinsics.e(coroutineScope, "coroutineScope");
			Intrinsics.e(metrics, "metrics");
			this.callbackOwner = audioCapture;
			this.device = device;
			this.metrics = metrics;
			this.deviceSink = new BatteryEventQueue();
			this.lock = new ReentrantLock();
			// A template shared by every call to sendEncodedFrame, which rewrites bytes 3 to 5 of
			// it in place for each frame.
			this.header = new byte[]{-1, -15, 80, 64, 0, 31, -4};
			HandlerThread handlerThread = new HandlerThread("ReadMic");
			this.readThread = handlerThread;
			deviceSink.batteryFilter = new SerialLazyInit(8, this);
			handlerThread.start();
			this.readHandler = new Handler(handlerThread.getLooper());
			int callbackKind = 2;
			MediaCodec codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
			MediaFormat createAudioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
			Intrinsics.d(createAudioFormat, "createAudioFormat(...)");
			// In Android's constants, aac-profile 2 is AAC-LC and pcm-encoding 2 is 16-bit PCM.
			// The format is 44100 Hz mono at 40000 bit/s.
			createAudioFormat.setInteger("aac-profile", 2);
			createAudioFormat.setInteger("bitrate", 40000);
			createAudioFormat.setInteger("pcm-encoding", 2);
			// MediaCodec needs setCallback before configure for asynchronous mode.
			codec.setCallback(new MediaCallbackHandler(this, callbackKind, createAudioFormat));
			// Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE, which configures the codec as an
			// encoder.
			codec.configure(createAudioFormat, (Surface) null, (MediaCrypto) null, 1);
			codec.start();
			this.encoder = codec;
			kotlinx.coroutines.BuildersKt.launch(coroutineScope, new kotlinx.coroutines.CoroutineName("Send mic"), kotlinx.coroutines.CoroutineStart.DEFAULT, new BufferFlushJob(this, null));
		} catch (Throwable th) {
			// Rethrows whatever was caught, checked exceptions included, without wrapping it.
			throw sneakyThrow(th);
		}
	}

	public static final void sendEncodedFrame(MicAacEncoder micAacEncoder, MediaCodec.BufferInfo info, ByteBuffer buffer) {
		int remaining = buffer.remaining();
		byte[] header = micAacEncoder.header;
		// Writes the payload length into the frame-length bits of the ADTS header
		header[3] = (byte) ((byte) (header[3] & ~3) | (byte) (remaining >>> 11));
		header[4] = (byte) (remaining >>> 3);
		header[5] = (byte) ((byte) (remaining << 5) | 0x1f);
		// Layout: an 8-byte presentation time, 4 bytes of flags, a 4-byte length of payload + 7,
		// the 7-byte header, then the payload. That adds 8 + 4 + 4 + 7 = 23 bytes. The final put
		// consumes the source buffer's remaining bytes.
		ByteBuffer frame = ByteBuffer.allocate(buffer.remaining() + 23).order(ByteOrder.LITTLE_ENDIAN)
				.putLong(info.presentationTimeUs).putInt(info.flags).putInt(buffer.remaining() + 7).put(header).put(buffer);
		h7.w_2.u(new MicFrameSender(micAacEncoder, frame, info, null));
	}

	public final void stop() {
		try {
			if (!this.stopped) {
				ReentrantLock reentrantLock = this.lock;
				reentrantLock.lock();
				try {
					this.stopped = true;
				} finally {
					reentrantLock.unlock();
				}
				HandlerThread handlerThread = this.readThread;
				// join blocks until the ReadMic thread has ended, and only then is the codec
				// stopped and released.
				handlerThread.quitSafely();
				handlerThread.join();
				this.encoder.stop();
				this.encoder.release();
				AudioCapture audioCapture = this.callbackOwner;
				synchronized (audioCapture) {
					// recording acts as a one-time guard under the capture's monitor, so this path
					// releases the recorder at most once.
					if (!audioCapture.recording) {
						audioCapture.recording = true;
						audioCapture.recorder.release();
					}
				}
				h7.w_2.u(new SuspendBody(this, null, 9));
			}
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
