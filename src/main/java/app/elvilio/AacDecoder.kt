/*
 * Plays the device's audio by decoding its AAC stream (44.1 kHz stereo) with a MediaCodec in
 * callback mode and writing the sound to an AudioTrack that is steered to one of the card's
 * outputs. The constructor sets things up in a fixed order. It blocks on startup step 0, switches
 * the phone to communication mode and starts the codec. It then launches the output monitor and
 * picks a frame source: a coroutine for device versions 9 and up, or a dedicated "Audio" thread
 * for older versions. [trackLock] guards the track and [outputState], and [buffer] is reused by
 * every [processResponses] call. [release] undoes this setup in reverse and hands the final
 * cleanup to the main looper.
 */
package app.elvilio

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import app.device2.UsbDeviceViewModel
import app.hardware.usb.AudioRoute
import app.hardware.usb.routing
import app.media.OutputState
import app.audio.CallbackRegistry
import app.telemetry.TelemetryLogger
import app.telemetry.TelemetryMetrics
import app.elvilio.FrameDump2 as StreamStats
import app.elvilio.ElviLioConnection as UsbConnection
import app.transport.ObjectHolder
import app.transport.ServiceClient
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.BufferedWriter
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * AAC decoder: decodes AAC audio received from the device with MediaCodec
 * for playback through an AudioTrack.
 */
class AacDecoder(
    val config: ObjectHolder,
    val elviLioDevice: ServiceClient,
    val metrics: TelemetryMetrics,
    context: Context,
    sessionScope: CoroutineScope,
) {

    val audioManager: AudioManager = context.getSystemService(AudioManager::class.java)
    /**
     * Captured before the constructor switches to communication mode, so [release] can put back
     * whatever mode was active before the decoder existed.
     */
    private val previousMode: Int = audioManager.mode
    /**
     * One 16 KiB array per decoder. [processResponses] sends it with each request and passes it to
     * FrameSplitJob, so each call overwrites what the previous call left there.
     */
    val buffer = ByteArray(16 * 1024)

    @JvmField
    @Volatile
    var released = false
    /**
     * Held for every write to [audioTrack] and [outputState], so building, rerouting and releasing
     * the track never interleave.
     */
    val trackLock = ReentrantLock()
    var audioTrack: AudioTrack? = null
    var outputState: OutputState? = null

    /**
     * The watcher of the phone's audio outputs that [queue] registers with, made on the main thread when the track
     * is; AacDecodeTask's kind 1 takes the watcher out when the decoder is released.
     */
    @JvmField
    var pendingOutput: CallbackRegistry? = null

    @JvmField
    val queue = PacketQueue(1)
    @JvmField
    val queueLock = ReentrantLock()
    @JvmField
    val pendingBuffers: ArrayList<Int> = arrayListOf()

    /**
     * A child Job of the session's job. Cancelling the session also stops these coroutines, while
     * `scope2.cancel()` in [release] stops only the decoder's own coroutines and leaves the
     * session running.
     */
    val scope2 = CoroutineScope(
        sessionScope.coroutineContext + Job(sessionScope.coroutineContext[Job]) + CoroutineName("AacDecoder"),
    )

    val stats = StreamStats()
    @JvmField
    val codec: MediaCodec
    /**
     * Null for device versions 9 and up, which use the coroutine instead. Otherwise it is the
     * "Audio" thread that [release] interrupts and joins.
     */
    val thread: Thread?

    init {
        // Blocks the constructing thread until startup step 0 returns. Only after that does the
        // mode switch and the codec setup below run.
        runBlocking { StartupCoroutine(this@AacDecoder, context, 0)(this) }

        // Switch audio mode from playback mode to communication mode.
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

        codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        // Input format is 44.1 kHz with 2 channels, the same rate and channel count as the track
        // built in [prepareOutput].
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2)
        val callback = MediaCallbackHandler(this, 1, format)
        // The callback is set before configure, which puts the codec in asynchronous mode. Input
        // and output buffers then arrive through the handler instead of being polled.
        codec.setCallback(callback)
        codec.configure(format, null, null, 0)
        codec.start()

        // Monitor output device selection changes
        scope2.launch(Dispatchers.Main + CoroutineName("MonitorOutputDevice")) {
            StartupCoroutine(this@AacDecoder, context, 1)(this)
        }

        if (elviLioDevice.version >= 9) {
            // Start audio frame request coroutine
            scope2.launch(CoroutineName("GetAudioBuffer") + Dispatchers.IO) {
                AacDecodeContinuation(this@AacDecoder)(this)
            }
            thread = null
        } else {
            // Devices below version 9 get frames from AacDecodeTask kind 0 running on its own
            // thread.
            thread = Thread(AacDecodeTask(this, 0))
            thread.name = "Audio"
            thread.start()
        }
    }

    /**
     * The decoder's playback track: 44.1 kHz stereo 16-bit PCM for voice communication, as the audio mode the
     * decoder switches to routes it; made on the thread the startup step runs on and started at once.
     */
    fun prepareOutput(context: Context) {
        val channelMask = android.media.AudioFormat.CHANNEL_OUT_STEREO
        val encoding = android.media.AudioFormat.ENCODING_PCM_16BIT
        val builder = AudioTrack.Builder()
            .setAudioAttributes(
                android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            .setAudioFormat(
                android.media.AudioFormat.Builder()
                    .setSampleRate(44100)
                    .setChannelMask(channelMask)
                    .setEncoding(encoding)
                    .build(),
            )
            .setBufferSizeInBytes(AudioTrack.getMinBufferSize(44100, channelMask, encoding))
            .setTransferMode(AudioTrack.MODE_STREAM)
        // The builder only gets the context on API 34 and up, through the helper.
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            AudioTrackBuilderHelper.applyContext(builder, context)
        }
        // The track is built and started under the lock, so [routeOutput] and [release] only ever
        // see either no track or a playing one.
        trackLock.withLock {
            audioTrack = builder.build().also { it.play() }
        }
        routeOutput()
        // Reuses the registry from an earlier call if one exists. Otherwise it creates one and
        // keeps it so it can be taken out later.
        val registry = pendingOutput ?: CallbackRegistry(context, this).also { pendingOutput = it }
        registry.addCallback(queue)
    }

    /**
     * Routes the track to the card's output matching the phone's current output (wired or Bluetooth), or to the
     * output selected for the card; the system's choice when neither is known. Kept in [outputState].
     */
    fun routeOutput() {
        val outputs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        val current = outputs.firstOrNull {
            it.type in intArrayOf(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)
        }
        // Example: the phone lists its speaker plus a Bluetooth A2DP output. The A2DP output is
        // picked, and the first card output routed as BLUETOOTH becomes the target. If no such
        // card output exists, the card's selected device is used. A null target clears the track's
        // preferred device and leaves routing to the system.
        val target = current?.let { findMatchingOutputDevice(it) }
            ?: (config.usbDeviceStateFlow as UsbDeviceViewModel).unwrapSyncStatus()?.usbDevice?.selectedDevice?.value
        trackLock.withLock {
            audioTrack?.preferredDevice = target
            // Records the chosen target together with the elapsedRealtime timestamp at which it
            // was applied.
            outputState = OutputState(target, android.os.SystemClock.elapsedRealtime())
        }
    }

    fun release() {
        if (released) return
        released = true
        // Coroutines are cancelled first, so no new frame requests start while the codec is being
        // torn down.
        scope2.cancel()
        codec.stop()
        thread?.interrupt()
        // Waits for the old-protocol thread to exit before the codec is released underneath it.
        thread?.join()
        codec.release()

        trackLock.withLock {
            audioTrack?.stop()
            audioTrack?.release()
            audioTrack = null
        }
        // Restores the mode captured at construction.
        audioManager.mode = previousMode

        // The final cleanup step, AacDecodeTask kind 1, runs later on the main thread.
        Handler(Looper.getMainLooper()).post(AacDecodeTask(this, 1))
    }

    /**
     * Only wired and Bluetooth phone outputs can match, against card outputs with the same
     * routing. Any other type returns null. A missing sync status is treated as an empty output
     * list.
     */
    fun findMatchingOutputDevice(info: AudioDeviceInfo): AudioDeviceInfo? {
        val status = (config.usbDeviceStateFlow as UsbDeviceViewModel).unwrapSyncStatus()
        val devices: StateFlow<List<AudioDeviceInfo>> = status?.usbDevice?.devices ?: MutableStateFlow(emptyList())
        return devices.value.firstOrNull { out ->
            when (info.type) {
                AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_WIRED_HEADSET -> out.routing == AudioRoute.WIRED_HEADSET
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> out.routing == AudioRoute.BLUETOOTH
                else -> false
            }
        }
    }

    @Throws(IOException::class)
    fun dump(writer: BufferedWriter) {
        writer.write("====== audio ======\n")
        writer.write("codec: ${codec.name}\n")
        writer.write("hwaccel: ${codec.codecInfo.isHardwareAccelerated}\n")
        writer.write("received: ${stats.receivedFrame.get()}\n")
        writer.write("last received: 0\n")
        writer.write("mute: ${config.mute.value}\n")

        // Holds only the label; the chosen device is appended when the line is written.
        val sb = StringBuilder("output device: ")
        val devs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        // The first output of a known type decides the match, even when none is found for it
        var result: AudioDeviceInfo? = null
        for (info in devs) {
            when (info.type) {
                AudioDeviceInfo.TYPE_WIRED_HEADSET,
                AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> {
                    result = findMatchingOutputDevice(info)
                    break
                }
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> {
                    result = findMatchingOutputDevice(info)
                    break
                }
                // HDMI and USB outputs also stop the scan. Because [findMatchingOutputDevice]
                // returns null for those types, the dump then falls back to the selected device.
                AudioDeviceInfo.TYPE_HDMI,
                AudioDeviceInfo.TYPE_HDMI_ARC -> {
                    result = findMatchingOutputDevice(info)
                    break
                }
                AudioDeviceInfo.TYPE_USB_DEVICE -> {
                    result = findMatchingOutputDevice(info)
                    break
                }
                else -> continue
            }
        }

        // Falls back to the card's selected output, which may itself be null and is then printed
        // as "null".
        if (result == null) {
            val status = (config.usbDeviceStateFlow as UsbDeviceViewModel).unwrapSyncStatus()
            val selected: StateFlow<AudioDeviceInfo?> = status?.usbDevice?.selectedDevice ?: MutableStateFlow(null)
            result = selected.value
        }
        writer.write("$sb$result\n")
    }

    companion object {
        val LOG: TelemetryLogger = TelemetryLogger("audio.aac")

        @JvmStatic
        suspend fun processResponses(decoder: AacDecoder) {
            val version = decoder.elviLioDevice.version
            val result = if (version >= 5) {
                decoder.elviLioDevice.sendWithTimings(true, decoder.buffer)
            } else {
                (decoder.elviLioDevice.endpoint as UsbConnection).statusBit1.awaitOpen()
                decoder.elviLioDevice.sendWithTimings(false, decoder.buffer)
            }
            if (result != null) {
                withContext(CoroutineName("handleOneResponse")) {
                    FrameSplitJob(result, decoder.buffer, decoder).run()
                }
            }
        }
    }
}
