/*
 * Configures Camera2 capture requests and an H.264 MediaCodec encoder that takes its input from a
 * surface, frames each encoded buffer behind a 16-byte header and hands it to a coroutine to send,
 * and applies queued camera controls (metering regions, focus, face detection, AE frame-rate
 * range) to the live session. All state sits in public fields of one instance that helper objects
 * receive as this. applyPendingControls does nothing until activeCamId, requestBuilder,
 * cameraCharacteristics (filled by createCaptureRequestBuilder) and captureSession are all
 * present. EGL can draw black frames onto a surface, debug options save a raw JPEG and an MP4, and
 * stopStream tears everything down under streamLock.
 */
package app.elvilio;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import support.SerialLazyInit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import async.Coroutines;
import kotlin.NoWhenBranchMatchedException;
import emoji.CloseUtils;
import typeface.compat.FontFileLoader;
import app.auth.FrameRateResolver;
import app.auth2.DescriptorLambda;
import app.transport.ServiceClient;
import kotlin.sequences.Sequence;
import kotlin.sequences.FilteringSequence;

/**
 * Holds one camera stream at a time in mutable public fields. Helper objects such as the lazy
 * event queue, the capture callback, the frame-rate and resolution checkers, BlackFrameRunnable,
 * RawFrameSaver and the coroutines launched for packets and teardown are constructed with this
 * instance, so they read and change the same fields.
 */
public final class CameraServer {
    private static final String TAG = "CameraServer";
    public final Context context;
    /**
     * Built through SerialLazyInit(7, this) on first access rather than in the constructor body.
     */
    public final kotlin.Lazy eventQueue;
    public final FramePool frameTracker;
    /**
     * All three EGL handles start at their EGL14 no-object sentinels; initEgl treats a display
     * other than EGL_NO_DISPLAY as already initialised, and releaseEgl always puts all three back
     * to the sentinels.
     */
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Reset to 0 by stopStream together with the rest of the per-stream state.
     */
    public long lastTimestamp = 0;
    public long startTimeNanos = 0;
    /**
     * Both worker threads are interrupted and waited on for at most 500 ms each in stopStream; the
     * field is cleared after that wait whether or not the thread has finished.
     */
    public Thread encodingThread = null;
    public Thread blackFrameThread = null;
    /**
     * startBlackFrameThread does nothing while this is null, and stopStream releases it only after
     * releaseEgl and the codec release have run.
     */
    public Surface inputSurface = null;
    /**
     * Set by createRawDebugReader; stopStream closes it and nulls it in a finally block, so the
     * field is cleared even when close throws.
     */
    public ImageReader rawDebugReader = null;
    /**
     * finishEncodedDebugStream clears this before stopping the muxer, so a second call, including
     * the one inside stopStream, finds null and returns.
     */
    public MediaMuxerWriter encodedDebugRecorder = null;
    /**
     * Cleared by stopBackgroundThread. createRawDebugReader refuses to build a reader while the
     * handler is null, and applyPendingControls passes it on as the callback handler for capture
     * and setRepeatingRequest.
     */
    public HandlerThread backgroundThread = null;
    public Handler backgroundHandler = null;
    public CameraDevice cameraDevice = null;
    public CameraCaptureSession captureSession = null;
    /**
     * applyPendingControls returns false unless this builder, cameraCharacteristics,
     * captureSession and activeCamId are all non-null; stopStream nulls it.
     */
    public CaptureRequest.Builder requestBuilder = null;
    /**
     * Written by createCaptureRequestBuilder with the characteristics of the camera it built the
     * request for.
     */
    public CameraCharacteristics cameraCharacteristics = null;
    /**
     * requestCameraId and pendingControl form one latest-wins slot: applyPendingControls applies
     * it only if requestCameraId equals activeCamId, and empties it after a successful apply
     * unless a different control replaced it meanwhile.
     */
    public String requestCameraId = null;
    public CameraRequestControl pendingControl = null;
    /**
     * FIFO of controls that are each applied in order, each tagged with the camera it was meant
     * for; applyPendingControls drains it before touching the single pendingControl slot, and
     * stopStream clears it.
     */
    public final ArrayDeque<PendingRequestControlEntry> pendingControls = new ArrayDeque<>();
    public String sessionCameraId = null;
    public final Object backgroundLock = new Object();
    /** The last request control logged, as "cameraId:control", and when (elapsed ms); repeats within a second are not logged. */
    public String lastRequestLabel = null;
    public long lastRequestLabelTime = 0L;
    /**
     * While set, queueEncodedPacket still builds each packet but launches no send; stopStream sets
     * it back to false at the end of teardown so the next stream's packets go out.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public MediaCodec encoder = null;
    /**
     * Thirteen fixed sizes in ascending width, from 256x144 up to 1920x1088; 1088 is 1080 rounded
     * up to the next multiple of 16.
     */
    public final List supportedResolutions = CollectionsKt.listOf(
            new Resolution[]{
                new Resolution(256, 144),
                new Resolution(320, 240),
                new Resolution(640, 480),
                new Resolution(720, 480),
                new Resolution(720, 576),
                new Resolution(960, 720),
                new Resolution(1024, 576),
                new Resolution(1280, 720),
                new Resolution(1280, 960),
                new Resolution(1440, 720),
                new Resolution(1600, 900),
                new Resolution(1920, 1080),
                new Resolution(1920, 1088)
            });
    /**
     * Volatile because stopStream reads it before taking streamLock; a stop while this is false
     * returns at once, without touching the lock or the background thread.
     */
    public volatile boolean streaming = false;
    /**
     * Stored on every stopStream call, including calls that return early because no stream is
     * active.
     */
    public boolean stopRequested = false;
    public final ServiceClient elviLioDevice;
    public final kotlin.jvm.functions.Function2 config;
    /**
     * Camera id of the running stream; applyPendingControls drops or skips controls tagged with
     * any other id, and stopCamera only warns when asked to stop a different id.
     */
    public String activeCamId = null;
    public String cameraLabel = null;
    /**
     * Held for the whole of stopStream's teardown, including stopBackgroundThread in its finally
     * block.
     */
    public final ReentrantLock streamLock = new ReentrantLock();
    /**
     * Passed as the callback of both the one-shot trigger capture and the repeating request in
     * applyRequestControl.
     */
    public final CaptureResultLogger captureCallback;

    public CameraServer(Context context, ServiceClient elviLioDevice, kotlin.jvm.functions.Function2 config) {
        // The lazy holder receives this before the other fields are assigned, but its value is
        // only built on first access; the constructor body itself never reads it.
        this.eventQueue = kotlin.LazyKt.lazy(new SerialLazyInit(7, this));
        this.frameTracker = new FramePool();
        this.context = context;
        this.elviLioDevice = elviLioDevice;
        this.config = config;
        this.captureCallback = new CaptureResultLogger(this);
    }

    /**
     * Returns a MediaMuxerWriter on a new .mp4 in debugDirectory, or null after logging if its
     * constructor throws. The name joins the sanitized camera id, the label, the size and the
     * current wall-clock milliseconds: cameraID "cam 1", label 2 and 1280x720 give
     * client_camera_cam_1_cid2_1280x720_<millis>.mp4. The directory is not created here.
     */
    public static MediaMuxerWriter createEncodedDebugRecorder(
            File debugDirectory, String cameraID, int cameraLabel, int width, int height) {
        // Every character outside letters, digits, dot, underscore and hyphen becomes an
        // underscore, so an id such as "0/back" becomes "0_back" and cannot add a path segment to
        // the file name.
        Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
        String stringReplaceAll =
                pattern.matcher(cameraID).replaceAll("_");
        File file =
                new File(
                        debugDirectory,
                        "client_camera_"
                                + stringReplaceAll
                                + "_cid"
                                + cameraLabel
                                + "_"
                                + width
                                + "x"
                                + height
                                + "_"
                                + System.currentTimeMillis()
                                + ".mp4");
        try {
            return new MediaMuxerWriter(file);
        } catch (Exception e) {
            Log.e(
                    TAG,
                    "Failed to create client encoded debug recorder: " + file.getAbsolutePath(),
                    e);
            return null;
        }
    }

    /**
     * Picks STRICT for two frame shapes only when CloseUtils.compatModeEnabled() is true and both
     * sides are positive; everything else gets NONE. The result steers the profile, level, bitrate
     * mode and bitrate chosen in createH264Encoder.
     */
    public static ValidationMode resolveCompatMode(int width, int height) {
        if (!CloseUtils.compatModeEnabled() || width <= 0 || height <= 0) {
            return ValidationMode.NONE;
        }
        // Near-square frames: sides within 16 pixels of each other and the longer side at least
        // 720, so 1080x1080 and 1088x1080 qualify but 640x640 does not.
        if (Math.abs(width - height) <= 16 && Math.max(width, height) >= 720) {
            return ValidationMode.STRICT;
        }
        int iMax = Math.max(width, height);
        int iMin = Math.min(width, height);
        // Distance of the long-to-short ratio from 2:1; 1440x720 gives 0.0 and passes, while
        // 1920x960 also gives 0.0 but fails because its long side exceeds 1440.
        double dAbs = Math.abs((double) iMax / iMin - 2.0d);
        return (dAbs < 0.03d && iMin >= 720 && iMax <= 1440)
                ? ValidationMode.STRICT
                : ValidationMode.NONE;
    }

    /**
     * Maps a region given in a source frame of sourceWidth x sourceHeight onto the sensor active
     * array, or returns null when the source size or weight is not positive or the active array is
     * empty. Example: source 1000x1000, active array (0,0)-(4000,3000), region (250,100)-(750,900)
     * with weight 500 gives left 1000, top 300, right 3000, bottom 2700, so
     * MeteringRectangle(1000, 300, 2000, 2400, 500).
     */
    public static MeteringRectangle toMeteringRectangle(
            CameraControlRegion region,
            Rect activeArraySize,
            int sourceWidth,
            int sourceHeight) {
        if (sourceWidth <= 0 || sourceHeight <= 0 || region.weight <= 0) {
            return null;
        }
        int activeWidth = activeArraySize.width();
        int activeHeight = activeArraySize.height();
        if (activeWidth <= 0 || activeHeight <= 0) {
            return null;
        }
        // Each coordinate is scaled with an int multiplication before the division, so the result
        // truncates toward zero; left and top are clamped to leave at least one pixel before the
        // array's right and bottom edges.
        int left = FontFileLoader.coerceIn(
                activeArraySize.left + ((region.x0 * activeWidth) / sourceWidth),
                activeArraySize.left,
                activeArraySize.right - 1);
        int top = FontFileLoader.coerceIn(
                activeArraySize.top + ((region.y0 * activeHeight) / sourceHeight),
                activeArraySize.top,
                activeArraySize.bottom - 1);
        // Right and bottom are clamped to at least one past left and top, so the rectangle has a
        // width and height of 1 or more even for an empty or inverted region; x0 = x1 = 500 in the
        // example above gives left 2000 and width 1.
        int right = FontFileLoader.coerceIn(
                activeArraySize.left + ((region.x1 * activeWidth) / sourceWidth),
                left + 1,
                activeArraySize.right);
        int bottom = FontFileLoader.coerceIn(
                activeArraySize.top + ((region.y1 * activeHeight) / sourceHeight),
                top + 1,
                activeArraySize.bottom);
        // Weight is already above zero here, so the clamp to 0..1000 leaves it between 1 and 1000;
        // a weight of 5000 becomes 1000.
        return new MeteringRectangle(
                left,
                top,
                right - left,
                bottom - top,
                FontFileLoader.coerceIn(region.weight, 0, 1000));
    }

    /**
     * Builds and configures, but does not start, an AVC encoder for width x height at fps, or
     * returns null when no encoder matches or creation fails. It takes the codec name from
     * findEncoderForFormat, then picks a profile and level, a bitrate mode and a bitrate from the
     * size, the frame rate, lensFacing and resolveCompatMode, sets them on the format and logs the
     * choices.
     */
    public static MediaCodec createH264Encoder(
            CameraServer cS, int width, int height, int fps, Integer lensFacing) {
        String str;
        MediaFormat mediaFormatCreateVideoFormat =
                MediaFormat.createVideoFormat("video/avc", width, height);
        // The same value is later looked up in the codec's colorFormats, where the error log calls
        // it COLOR_FormatSurface; the encoder is therefore configured to take frames from an input
        // surface instead of byte buffers.
        mediaFormatCreateVideoFormat.setInteger("color-format", 2130708361);
        mediaFormatCreateVideoFormat.setInteger("frame-rate", fps);
        // Asks for one key frame per second of video.
        mediaFormatCreateVideoFormat.setInteger("i-frame-interval", 1);
        // The latency key is only set from API 26 on.
        if (Build.VERSION.SDK_INT >= 26) {
            mediaFormatCreateVideoFormat.setInteger("latency", 2);
        }
        MediaCodecInfo info = null;
        MediaCodecList mediaCodecList = new MediaCodecList(0);

        // findEncoderForFormat returns only a name, so the loop below finds the matching
        // MediaCodecInfo to read its capabilities; a null name or no match leaves info null and
        // the method returns null.
        String strFindEncoderForFormat = mediaCodecList.findEncoderForFormat(mediaFormatCreateVideoFormat);
        if (strFindEncoderForFormat != null) {
            MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
            int i = 0;
            while (true) {
                if (i >= codecInfos.length) {
                    break;
                }
                if (Intrinsics.areEqual(codecInfos[i].getName(), strFindEncoderForFormat)) {
                    info = codecInfos[i];
                    break;
                }
                i++;
            }
        }
        if (info == null) {
            Log.e(TAG, "Could not find a suitable encoder for format: " + mediaFormatCreateVideoFormat);
            return null;
        }
        String name = info.getName();
        // Profile/level pairs the encoder reports for video/avc; a null array becomes an empty
        // list, so every search below simply finds nothing.
        MediaCodecInfo.CodecCapabilities capabilitiesForType = info.getCapabilitiesForType("video/avc");
        MediaCodecInfo.CodecProfileLevel[] codecProfileLevelArr = capabilitiesForType.profileLevels;
        List listK0 = null;

        if (codecProfileLevelArr != null) {
            listK0 = ArraysKt.toList(codecProfileLevelArr);
        }
        if (listK0 == null) {
            listK0 = EmptyList.INSTANCE;
        }
        MediaCodecInfo.EncoderCapabilities encoderCapabilities = capabilitiesForType.getEncoderCapabilities();
        // The compat mode decides between the baseline-first search with its strict override and
        // the high-first search.
        ValidationMode validationMode = resolveCompatMode(width, height);

        // Minimum AVC level: 3 below 720p, 3.1 up to 1080p30, 4 above
        int i2 = width < 1920 && height < 1080 && fps <= 30
                ? width < 1280 && height < 720 ? 256 : 512 : 2048;
        // Profile codes are tried in this order; the labels further down name 1 baseline, 2 main
        // and 8 high, so strict mode tries baseline first and other modes high first. The minimum
        // level value from the rule above is 512 for 1280x720 at 30 fps, 256 for 640x480 and 2048
        // for 1280x720 at 60 fps.
        List profileOrder = validationMode == ValidationMode.STRICT
                ? CollectionsKt.listOf(new Integer[]{1, 2, 8})
                : CollectionsKt.listOf(new Integer[]{8, 2, 1});
        MediaCodecInfo.CodecProfileLevel codecProfileLevel = null;
        // For each profile the first listed entry reaching the minimum level wins, not the lowest
        // such level, and the outer loop stops at the first profile that has one.
        for (Number profileNumber : (List<Number>) profileOrder) {
            int profile = profileNumber.intValue();
            Iterator it = listK0.iterator();
            while (it.hasNext()) {
                MediaCodecInfo.CodecProfileLevel codecProfileLevel2 = (MediaCodecInfo.CodecProfileLevel) it.next();
                if (codecProfileLevel2.profile == profile && codecProfileLevel2.level >= i2) {
                    codecProfileLevel = codecProfileLevel2;
                    break;
                }
            }
            if (codecProfileLevel != null) {
                break;
            }
        }
        // Second chance: the first entry of any profile whose level reaches the minimum.
        if (codecProfileLevel == null) {
            Iterator it2 = listK0.iterator();
            while (it2.hasNext()) {
                MediaCodecInfo.CodecProfileLevel next2 = (MediaCodecInfo.CodecProfileLevel) it2.next();
                if (next2.level >= i2) {
                    codecProfileLevel = next2;
                    break;
                }
            }
        }
        // Last chance: the entry with the highest level of any profile, where equal levels keep
        // the earlier entry because the comparison is strict. An empty list leaves the choice
        // null, so no profile or level is written to the format.
        if (codecProfileLevel == null && !listK0.isEmpty()) {
            Iterator it3 = listK0.iterator();
            if (it3.hasNext()) {
                MediaCodecInfo.CodecProfileLevel next3 = (MediaCodecInfo.CodecProfileLevel) it3.next();
                int i5 = next3.level;
                while (it3.hasNext()) {
                    MediaCodecInfo.CodecProfileLevel next4 = (MediaCodecInfo.CodecProfileLevel) it3.next();
                    int i6 = next4.level;
                    if (i5 < i6) {
                        next3 = next4;
                        i5 = i6;
                    }
                }
                codecProfileLevel = next3;
            }
        }
        MediaCodecInfo.CodecProfileLevel selectedProfileLevel = codecProfileLevel;
        // Strict mode discards the choice above and builds its own baseline entry with exactly
        // level value 512, else 256, as long as some baseline entry reaches that level; an encoder
        // offering baseline at 2048 therefore gets baseline 512, not 2048.
        if (validationMode == ValidationMode.STRICT) {
            selectedProfileLevel = null;
            Iterator it4 = CollectionsKt.listOf(new Integer[]{512, 256}).iterator();
            levels:
            while (it4.hasNext()) {
                int level = ((Number) it4.next()).intValue();
                if (listK0.isEmpty()) {
                    continue;
                }
                Iterator it5 = listK0.iterator();
                while (it5.hasNext()) {
                    MediaCodecInfo.CodecProfileLevel codecProfileLevel4 = (MediaCodecInfo.CodecProfileLevel) it5.next();
                    if (codecProfileLevel4.profile == 1 && codecProfileLevel4.level >= level) {
                        MediaCodecInfo.CodecProfileLevel codecProfileLevel5 = new MediaCodecInfo.CodecProfileLevel();
                        codecProfileLevel5.profile = 1;
                        codecProfileLevel5.level = level;
                        selectedProfileLevel = codecProfileLevel5;
                        break levels;
                    }
                }
            }
            // No baseline entry reaches 256: the highest baseline level actually offered is used,
            // with ties keeping the first.
            if (selectedProfileLevel == null) {
                // Highest baseline level the encoder offers
                ArrayList baselineLevels = new ArrayList();
                for (Object candidate : listK0) {
                    if (((MediaCodecInfo.CodecProfileLevel) candidate).profile == 1) {
                        baselineLevels.add(candidate);
                    }
                }
                Iterator it6 = baselineLevels.iterator();
                if (it6.hasNext()) {
                    MediaCodecInfo.CodecProfileLevel codecProfileLevel3 = (MediaCodecInfo.CodecProfileLevel) it6.next();
                    int i7 = codecProfileLevel3.level;
                    while (it6.hasNext()) {
                        MediaCodecInfo.CodecProfileLevel next6 = (MediaCodecInfo.CodecProfileLevel) it6.next();
                        int i8 = next6.level;
                        if (i7 < i8) {
                            codecProfileLevel3 = next6;
                            i7 = i8;
                        }
                    }
                    selectedProfileLevel = codecProfileLevel3;
                }
            }
            // With no baseline entry at all, strict mode falls back to the general choice made
            // above.
            if (selectedProfileLevel == null) {
                selectedProfileLevel = codecProfileLevel;
            }
        }
        // Strict mode leaves this list empty, so no bitrate-mode key is written and the encoder
        // default applies. The labels further down name 1 vbr, 2 cbr and 0 cq: near-square frames
        // try cbr first, other shapes vbr first.
        List bitrateModes = EmptyList.INSTANCE;
        if (validationMode != ValidationMode.STRICT) {
            if (Math.abs(width - height) <= 16 && Math.max(width, height) >= 720) {
                bitrateModes = CollectionsKt.listOf(new Integer[]{2, 1, 0});
            } else {
                bitrateModes = CollectionsKt.listOf(new Integer[]{1, 2, 0});
            }
        }

        Integer bitrateModeChoice = null;
        // Takes the first mode the encoder reports as supported; an exception from the capability
        // query counts as unsupported rather than failing the setup.
        for (Number num2 : (List<Number>) bitrateModes) {
            boolean supported = false;
            try {
                supported = encoderCapabilities.isBitrateModeSupported(num2.intValue());
            } catch (Exception e2) {
            }
            if (supported) {
                bitrateModeChoice = (Integer) num2;
                break;
            }
        }
        // The frame rate is floored at 1 for the bitrate formulas, so fps 0 is treated as 1.
        int i26 = fps < 1 ? 1 : fps;
        // One when lensFacing is exactly 0, zero when it is null or any other value; it raises
        // several bitrate tiers below.
        int i27 = (lensFacing == null || lensFacing.intValue() != 0) ? 0 : 1;
        // Set only for that lens at 1920 wide or 1080 high and above.
        int i28 = (i27 != 0 && (width >= 1920 || height >= 1080)) ? 1 : 0;
        boolean z = Math.abs(width - height) <= 16 && Math.max(width, height) >= 720;
        ValidationMode validationMode2 = resolveCompatMode(width, height);
        // Near-square frames that did not get strict compat mode get their own tier.
        int i29 = (z && (validationMode2 == ValidationMode.NONE)) ? 1 : 0;
        int i30;
        // Base bitrate at 30 fps, from the first matching case. With lensFacing not 0: 640x480
        // gives 6,000,000; 1024x576 gives 10,000,000; 960x720 gives 12,000,000; 1280x720 gives
        // 14,000,000; 1600x900 gives 18,000,000; 1920x1080 gives 24,000,000.
        if (validationMode2 == ValidationMode.STRICT) {
            i30 = i27 != 0 ? 14000000 : 12000000;
        } else if (i28 != 0) {
            i30 = 24000000;
        } else if (i29 != 0) {
            i30 = i27 == 0 ? 18000000 : 16000000;
        } else if (width >= 1920 || height >= 1080) {
            i30 = 24000000;
        } else if (width >= 1536 || height >= 864) {
            i30 = 18000000;
        } else if (width < 1280 && height < 960) {
            if (width < 1280 && height < 720) {
                i30 = (width < 960 && height < 720) ? 6000000 : 10000000;
            } else {
                i30 = i27 != 0 ? 14000000 : 12000000;
            }
        } else {
            i30 = i27 == 0 ? 14000000 : 16000000;
        }
        // The base scales linearly with the frame rate: 14,000,000 becomes 7,000,000 at 15 fps and
        // 28,000,000 at 60 fps.
        int i31 = (int) ((i30 * i26) / 30.0d);
        // Bits per pixel per frame for the size-based estimate, from the first matching case: 0.2
        // for the large-frame tier of lensFacing 0, 0.35 for the near-square tier, 0.18 for other
        // lensFacing 0 frames, 0.24 for other frames at 1920x1080 and above, 0.2 otherwise.
        double d = i28 != 0 ? 0.2d : i29 != 0 ? 0.35d : i27 != 0 ? 0.18d : (width >= 1920 || height >= 1080) ? 0.24d : 0.2d;
        // Width and height are rounded up to multiples of 16, so 1920x1080 is counted as
        // 1920x1088.
        int i32 = ((width + 15) / 16) * 16;
        // The bitrate is the larger of the size-based estimate and the scaled base. For 1280x720
        // at 30 fps with lensFacing not 0: 1280*720*30*0.2 = 5,529,600, below 14,000,000, so
        // 14,000,000 is used. The pixel product is an int multiplication before it meets the
        // double factor.
        int iMax = Math.max((int) (((((height + 15) / 16) * 16) * i32 *  i26) * d), i31);
        Integer num3 = selectedProfileLevel != null ? selectedProfileLevel.profile : null;
        Integer num4 = selectedProfileLevel != null ? selectedProfileLevel.level : null;
        Integer num5 = selectedProfileLevel != null ? selectedProfileLevel.profile : null;
        String strZ0 = "default";
        // Names for the log only; codes outside the listed ones print as unknown.
        String str2 = (num5 != null && num5.intValue() == 1) ? "baseline" : (num5 != null && num5.intValue() == 2) ? "main" : (num5 != null && num5.intValue() == 8) ? "high" : "unknown";
        Integer num6 = selectedProfileLevel != null ? selectedProfileLevel.level : null;
        if (num6 != null && num6.intValue() == 256) {
            str = "3";
        } else if (num6 != null && num6.intValue() == 512) {
            str = "3.1";
        } else if (num6 != null && num6.intValue() == 2048) {
            str = "4";
        } else if (num6 != null && num6.intValue() == 4096) {
            str = "4.1";
        } else {
            str = "unknown";
        }
        if (bitrateModeChoice != null && bitrateModeChoice.intValue() == 1) {
            strZ0 = "vbr";
        } else if (bitrateModeChoice != null && bitrateModeChoice.intValue() == 2) {
            strZ0 = "cbr";
        } else if (bitrateModeChoice != null && bitrateModeChoice.intValue() == 0) {
            strZ0 = "cq";
        }
        // Only ordinals 0 and 1 have names here; any other ordinal throws
        // NoWhenBranchMatchedException.
        int iOrdinal = validationMode.ordinal();

        String str3;
        if (iOrdinal == 0) {
            str3 = "none";
        } else if (iOrdinal == 1) {
            str3 = "strict";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // The bitrate is always written; bitrate mode, profile and level are written only when
        // chosen, and a failure to set them is logged without aborting.
        mediaFormatCreateVideoFormat.setInteger("bitrate", iMax);
        if (bitrateModeChoice != null) {
            try {
                mediaFormatCreateVideoFormat.setInteger("bitrate-mode", bitrateModeChoice.intValue());
            } catch (Exception e3) {
                Log.w(TAG, "Failed to apply bitrate mode " + strZ0);
            }
        }
        // Profile and level are written as a pair, only when the selection above produced an
        // entry.
        if (num3 != null && num4 != null) {
            try {
                mediaFormatCreateVideoFormat.setInteger("profile", num3.intValue());
                mediaFormatCreateVideoFormat.setInteger("level", num4.intValue());
            } catch (Exception e4) {
                Log.w(TAG, "Failed to apply H264 profile/level profile=" + str2 + " level=" + str);
            }
        }
        // A missing surface colour format is only logged; configuration still goes ahead, and a
        // failure there is caught below.
        int[] colorFormats = info.getCapabilitiesForType("video/avc").colorFormats;
        if (!ArraysKt.contains(colorFormats, 2130708361)) {
            Log.e(TAG, "Codec doesn't support COLOR_FormatSurface, maybe we need to use ImageReader?");
        }
        Log.i(TAG, "Selected H264 tuning width=" + width + " height=" + height + " fps=" + fps + " bitrate=" + iMax + " profile=" + str2 + " level=" + str + " bitrateMode=" + strZ0 + " encoder=" + name + " lensFacing=" + (lensFacing != null ? lensFacing.intValue() : -1) + " compatMode=" + str3);
        try {
            // The codec is created by the exact name chosen above and configured with no output
            // surface and no crypto; the caller must start it. Any exception returns null after
            // logging.
            MediaCodec codecByName = MediaCodec.createByCodecName(name);
            codecByName.configure(mediaFormatCreateVideoFormat, null, null, 1);
            return codecByName;
        } catch (Exception e5) {
            Log.e(TAG, "Failed to create or configure codec " + name, e5);
            return null;
        }
    }

    /**
     * Limits a camera frame-rate range to at most 30 fps, with both bounds at least 1 and lower
     * not above upper. [15, 60] becomes [15, 30], [60, 120] becomes [30, 30] and [0, 30] becomes
     * [1, 30]. Different device ranges can collapse to the same result, which is why the callers
     * take distinct() afterwards.
     */
    public static Range clampFpsRange(Range range) {
        int upper = FontFileLoader.coerceIn(((Number) range.getUpper()).intValue(), 1, 30);
        int lower = FontFileLoader.coerceIn(((Number) range.getLower()).intValue(), 1, upper);
        return new Range<>(lower, upper);
    }

    /**
     * One-line summary of the controls this class sets, for logs; absent keys print as null.
     * Region arrays are joined with no element limit, each element formatted by
     * DescriptorLambda(5).
     */
    public static String describeRequest(CaptureRequest captureRequest) {
        StringBuilder builder1 = new StringBuilder();
        builder1.append("aeMode=");
        builder1.append(captureRequest.get(CaptureRequest.CONTROL_AE_MODE));
        builder1.append(", fpsRange=");
        builder1.append(formatRange(captureRequest.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE)));
        builder1.append(", aeRegions=");

        MeteringRectangle[] rectangles = captureRequest.get(CaptureRequest.CONTROL_AE_REGIONS);
        String rectanglesStr = (rectangles != null) ? ArraysKt.joinToString(rectangles, ", ", "[", "]", -1, "...", new DescriptorLambda(5)) : "null";
        builder1.append(rectanglesStr);
        builder1.append(", afMode=");
        builder1.append(captureRequest.get(CaptureRequest.CONTROL_AF_MODE));
        builder1.append(", afTrigger=");
        builder1.append(captureRequest.get(CaptureRequest.CONTROL_AF_TRIGGER));
        builder1.append(", afRegions=");

        MeteringRectangle[] rectangles1 = captureRequest.get(CaptureRequest.CONTROL_AF_REGIONS);
        builder1.append((rectangles1 != null) ? ArraysKt.joinToString(rectangles1, ", ", "[", "]", -1, "...", new DescriptorLambda(5)) : "null");
        builder1.append(", focusDistance=");
        builder1.append(captureRequest.get(CaptureRequest.LENS_FOCUS_DISTANCE));
        builder1.append(", faceDetectMode=");
        builder1.append(captureRequest.get(CaptureRequest.STATISTICS_FACE_DETECT_MODE));
        builder1.append(", awbMode=");
        builder1.append(captureRequest.get(CaptureRequest.CONTROL_AWB_MODE));
        builder1.append(", noiseReduction=");
        builder1.append(captureRequest.get(CaptureRequest.NOISE_REDUCTION_MODE));
        builder1.append(", edgeMode=");
        builder1.append(captureRequest.get(CaptureRequest.EDGE_MODE));

        return builder1.toString();
    }

    /**
     * Formats an int array as a bracketed comma list, e.g. {1, 3, 4} as "[1, 3, 4]"; an empty
     * array gives "[]" and null gives "null".
     */
    public static String formatModes(int[] modes) {
        if (modes == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        int count = 0;
        for (int mode : modes) {
            if (++count > 1) {
                builder.append(", ");
            }
            builder.append(String.valueOf(mode));
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Encodes one frame as a quality-95 JPEG of the whole image and writes it to outputFile,
     * returning true only when both steps succeed. The file is opened only after compression has
     * succeeded, so a failed compression creates no file; any exception is logged and returns
     * false.
     */
    public static boolean saveRawDebugFrame(Image image, File outputFile) {
        try {
            byte[] nv21 = imageToNv21(image);
            // YuvImage receives the packed bytes with no explicit strides, matching the layout
            // imageToNv21 produces.
            YuvImage yuvImage = new YuvImage(nv21, 17, image.getWidth(), image.getHeight(), null);
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                boolean zCompressToJpeg =
                        yuvImage.compressToJpeg(
                                new Rect(0, 0, image.getWidth(), image.getHeight()),
                                95,
                                byteArrayOutputStream);
                if (!zCompressToJpeg) {
                    return false;
                }

                try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                }
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to save raw debug frame to " + outputFile.getAbsolutePath(), e);
            return false;
        }
    }

    /**
     * Copies a three-plane YUV image into a packed array of width*height*3/2 bytes: all luma
     * bytes, then (width/2)*(height/2) interleaved pairs. Rows are read from row*rowStride and
     * every pixelStride-th byte is taken, so chroma planes with a pixel stride of 1 or 2 both
     * work. For 640x480 the array holds 460,800 bytes: 307,200 luma and 153,600 chroma.
     */
    public static byte[] imageToNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane y = image.getPlanes()[0];
        Image.Plane u = image.getPlanes()[1];
        Image.Plane v = image.getPlanes()[2];
        byte[] out = new byte[width * height * 3 / 2];

        int pos = 0;
        // duplicate() gives an independent position over the same bytes, so moving it does not
        // disturb the Image's own buffers.
        ByteBuffer yBuffer = y.getBuffer().duplicate();
        byte[] yRow = new byte[y.getRowStride()];
        for (int row = 0; row < height; row++) {
            ((Buffer) yBuffer).position(row * y.getRowStride());
            // The last row of a plane can end before a full row stride, so the copy is bounded by
            // what remains; reading a whole stride there would throw BufferUnderflowException.
            int length = Math.min(y.getRowStride(), yBuffer.remaining());
            yBuffer.get(yRow, 0, length);
            for (int col = 0; col < width; col++) {
                out[pos++] = yRow[col * y.getPixelStride()];
            }
        }

        ByteBuffer uBuffer = u.getBuffer().duplicate();
        ByteBuffer vBuffer = v.getBuffer().duplicate();
        int chromaWidth = width / 2;
        int chromaHeight = height / 2;
        byte[] uRow = new byte[u.getRowStride()];
        byte[] vRow = new byte[v.getRowStride()];
        // Chroma is read at half resolution in each direction; with an odd width or height the
        // halves round down and the last bytes of the array stay zero.
        for (int row = 0; row < chromaHeight; row++) {
            ((Buffer) uBuffer).position(row * u.getRowStride());
            ((Buffer) vBuffer).position(row * v.getRowStride());

            uBuffer.get(uRow, 0, Math.min(u.getRowStride(), uBuffer.remaining()));
            vBuffer.get(vRow, 0, Math.min(v.getRowStride(), vBuffer.remaining()));

            // NV21 stores chroma interleaved as V then U
            for (int col = 0; col < chromaWidth; col++) {
                out[pos] = vRow[col * v.getPixelStride()];
                out[pos + 1] = uRow[col * u.getPixelStride()];
                pos += 2;
            }
        }
        return out;
    }

    /**
     * Formats a range as "[lower, upper]", e.g. "[15, 30]", or "null" for a missing range.
     */
    public static String formatRange(Range range0) {
        return range0 != null
        ? "[" + range0.getLower() + ", " + range0.getUpper() + "]" : "null";
    }

    /**
     * Builds a request builder for cameraId aimed at surface and every extra surface, chooses AF,
     * AE fps range, antibanding, AWB, noise-reduction and edge modes from what the camera reports,
     * stores the characteristics and logs the capabilities. targetFps is clamped to 1..30 first.
     * The builder is returned, not stored in requestBuilder; CameraAccessException propagates if
     * the characteristics cannot be read or the request cannot be created.
     */
    public final CaptureRequest.Builder createCaptureRequestBuilder(
            CameraManager manager,
            CameraDevice device,
            String cameraId,
            Surface surface,
            int targetFps,
            List extraSurfaces) throws CameraAccessException {
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        CaptureRequest.Builder builder = device.createCaptureRequest(3);
        int fps = FontFileLoader.coerceIn(targetFps, 1, 30);
        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // The main surface is added first, then each extra surface in list order.
        builder.addTarget(surface);
        Iterator iterator = extraSurfaces.iterator();
        while (iterator.hasNext()) {
            builder.addTarget((Surface) iterator.next());
        }
        builder.set(CaptureRequest.CONTROL_MODE, 1);
        builder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, 3);
        int[] afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        Integer afMode;
        // AF preference by mode code is 3, then 4, then 1, then 2; a camera reporting none of
        // these, or no list at all, gets no AF mode set and keeps the template default.
        if (afModes != null && ArraysKt.contains(afModes, 3)) {
            afMode = 3;
        } else if (afModes != null && ArraysKt.contains(afModes, 4)) {
            afMode = 4;
        } else if (afModes != null && ArraysKt.contains(afModes, 3)) {
            afMode = 3;
        } else if (afModes != null && ArraysKt.contains(afModes, 1)) {
            afMode = 1;
        } else if (afModes != null && ArraysKt.contains(afModes, 2)) {
            afMode = 2;
        } else {
            afMode = null;
        }
        // Every code this selection can produce is non-zero, so a chosen mode always clears any
        // manual focus distance.
        if (afMode != null) {
            int afModeValue = afMode.intValue();
            builder.set(CaptureRequest.CONTROL_AF_MODE, afModeValue);
            if (afModeValue != 0) {
                builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, null);
            }
        }
        builder.set(CaptureRequest.CONTROL_AE_MODE, 1);
        // The camera's AE ranges pass through clampFpsRange and are deduplicated before matching,
        // so a camera that only reports [15, 60] is matched as [15, 30].
        Range[] availableRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        Range[] clampedRanges;
        if (availableRanges != null) {
            ArrayList clampedList = new ArrayList<>(availableRanges.length);
            for (Range availableRange : availableRanges) {
                clampedList.add(clampFpsRange(availableRange));
            }
            clampedRanges = (Range[]) CollectionsKt.distinct(clampedList).toArray(new Range[0]);
        } else {
            clampedRanges = null;
        }
        List rangeList = clampedRanges != null ? ArraysKt.toList(clampedRanges) : null;
        if (rangeList == null) {
            rangeList = EmptyList.INSTANCE;
        }
        Range range;
        // Order of choice: an exact [fps, fps] range, else the first range containing fps after
        // sorting with SortComparator(SizeComparator(0), 0), else the first of all ranges after
        // sorting by FpsDistance(fps).
        if (!rangeList.isEmpty()) {
            range = null;
            for (Object candidate : rangeList) {
                Range candidateRange = (Range) candidate;
                Integer lower = (Integer) candidateRange.getLower();
                // fps 30 with ranges [15, 30] and [30, 30] matches [30, 30] exactly; fps 24 with
                // the same ranges has no exact match and only [15, 30] contains it.
                if (lower != null && lower.intValue() == fps) {
                    Integer upper = (Integer) candidateRange.getUpper();
                    if (upper != null && upper.intValue() == fps) {
                        range = candidateRange;
                        break;
                    }
                }
            }
            if (range == null) {
                ArrayList containingRanges = new ArrayList<>();
                for (Object candidate : rangeList) {
                    if (((Range) candidate).contains(Integer.valueOf(fps))) {
                        containingRanges.add(candidate);
                    }
                }
                List sortedContaining = CollectionsKt.sortedWith(
                        containingRanges, new SortComparator(new SizeComparator(0), 0));
                if (!sortedContaining.isEmpty()) {
                    range = (Range) CollectionsKt.first(sortedContaining);
                } else {
                    SortComparator byDistance = new SortComparator(new FpsDistance(fps), 1);
                    range = (Range) CollectionsKt.first(
                            CollectionsKt.sortedWith(rangeList, new SortComparator(byDistance, 2)));
                }
            }
        } else {
            // A camera reporting no ranges gets a window ending at fps and reaching up to 10 below
            // it, never under 1: fps 30 gives [20, 30] and fps 5 gives [1, 5].
            range = new Range<>(Math.max(1, fps - 10), fps);
        }
        builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range);
        int[] antibandingModes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
        // Antibanding, AWB, noise reduction and edge mode are each set only when the camera lists
        // the wanted code; otherwise the template default stays.
        if (antibandingModes != null && ArraysKt.contains(antibandingModes, 3)) {
            builder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, 3);
        }
        int[] awbModes = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        if (awbModes != null && ArraysKt.contains(awbModes, 1)) {
            builder.set(CaptureRequest.CONTROL_AWB_MODE, 1);
        }
        int[] noiseReductionModes =
                characteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
        // Whatever the lens facing, the order tried is 1, 2, 0; the first code the camera lists is
        // set.
        List noiseReductionOrder = (lensFacing == null || lensFacing.intValue() != 0)
                ? CollectionsKt.listOf(new Integer[]{1, 2, 0})
                : CollectionsKt.listOf(new Integer[]{1, 2, 0});
        Integer noiseReductionMode = null;
        for (Object mode : noiseReductionOrder) {
            if (noiseReductionModes != null
                    && ArraysKt.contains(noiseReductionModes, ((Number) mode).intValue())) {
                noiseReductionMode = (Integer) mode;
                break;
            }
        }
        if (noiseReductionMode != null) {
            builder.set(CaptureRequest.NOISE_REDUCTION_MODE, noiseReductionMode.intValue());
        }
        int[] edgeModes = characteristics.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES);
        Integer edgeMode = null;
        // Edge mode uses the same first-supported search over 1, 2, 0.
        for (Object mode : CollectionsKt.listOf(new Integer[]{1, 2, 0})) {
            if (edgeModes != null && ArraysKt.contains(edgeModes, ((Number) mode).intValue())) {
                edgeMode = (Integer) mode;
                break;
            }
        }
        if (edgeMode != null) {
            builder.set(CaptureRequest.EDGE_MODE, edgeMode.intValue());
        }
        // Stored so applyPendingControls can later hand these characteristics to
        // applyRequestControl for its support checks.
        this.cameraCharacteristics = characteristics;
        String fpsRangesStr = null;
        if (clampedRanges != null) {
            // Each clamped range is formatted for the capability log by ResolutionChecker(this,
            // 0).
            fpsRangesStr = ArraysKt.joinToString(clampedRanges, ", ", "[", "]", -1, "...", (kotlin.jvm.functions.Function1) new ResolutionChecker(this, 0));
        }
        if (fpsRangesStr == null) {
            fpsRangesStr = "null";
        }
        Log.i(
                TAG,
                "Runtime camera capabilities cameraId="
                        + cameraId
                        + ", fpsRanges="
                        + fpsRangesStr
                        + ", afModes="
                        + formatModes(afModes)
                        + ", faceDetectModes="
                        + formatModes(characteristics.get(
                                CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES))
                        + ", maxAeRegions="
                        + characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)
                        + ", maxAwbRegions="
                        + characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB)
                        + ", maxAfRegions="
                        + characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)
                        + ", defaultNoiseReduction="
                        + builder.get(CaptureRequest.NOISE_REDUCTION_MODE)
                        + ", defaultEdgeMode="
                        + builder.get(CaptureRequest.EDGE_MODE));
        Log.i(TAG, "Using AE FPS range " + range + " for camera " + cameraId + " (targetFps=" + fps + ")");
        return builder;
    }

    /**
     * Works out which encoder-capable sizes to advertise for cameraId: one per aspect-ratio
     * bucket, the largest by area, with the higher maximum fps breaking ties. Sizes come from the
     * MediaCodec output list filtered through ResolutionChecker(this, 1), and FrameRateResolver
     * gives each its maximum frame rate. Both the full candidate list and the advertised list are
     * logged; a null output list yields an empty result.
     */
    public final List<AdvertisedStreamConfig> selectSurfaceConfigs(
            String cameraId,
            CameraCharacteristics characteristics,
            StreamConfigurationMap streamConfigurationMap) {
        // Keyed by (width, height) pairs; insertion order is kept, though the list is re-sorted
        // below.
        LinkedHashMap map = new LinkedHashMap();
        Size[] outputSizes = streamConfigurationMap.getOutputSizes(MediaCodec.class);
        FrameRateResolver frameRateResolver = new FrameRateResolver(
                this,
                characteristics,
                streamConfigurationMap,
                1
        );

        if (outputSizes != null) {
            Sequence sizes = ArraysKt.asSequence(outputSizes);

            Iterator iterator = new FilteringSequence(
                    sizes, true, new ResolutionChecker(this, 1)
            ).iterator();

            while (iterator.hasNext()) {
                Size next = (Size) iterator.next();
                Pair pair = new Pair(next.getWidth(), next.getHeight());

                int intValue = ((Number) frameRateResolver.invoke(next)).intValue();
                Integer num = (Integer) map.get(pair);
                // A size seen twice keeps its higher frame rate, e.g. 30 then 60 stores 60.
                if (num == null || intValue > num.intValue()) {
                    map.put(pair, Integer.valueOf(intValue));
                }
            }
        }

        Iterable entrySet = map.entrySet();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(entrySet, 10));
        for (Map.Entry next : (Iterable<Map.Entry>) entrySet) {
            Pair pair2 = (Pair) next.getKey();
            arrayList.add(new AdvertisedStreamConfig(((Number) pair2.getFirst()).intValue(), ((Number) pair2.getSecond()).intValue(), ((Number) next.getValue()).intValue()));
        }

        // Candidates are ordered by the comparator chain built on SizeComparator(2) before
        // grouping; that order decides which config survives a full tie inside a bucket.
        SortComparator candidateOrder = new SortComparator(new SortComparator(new SizeComparator(2), 7), 8);
        Iterable candidates = CollectionsKt.sortedWith(arrayList, new SortComparator(candidateOrder, 9));

        // Group candidates by aspect ratio
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Object next7 : candidates) {
            AdvertisedStreamConfig streamConfig = (AdvertisedStreamConfig) next7;
            int width = streamConfig.width;
            String aspectRatioBucket;
            // Ratios within 0.03 of 16:9, 4:3 or 1:1 take those names, so 1920x1088 (about 1.765)
            // lands in 16:9. Any other ratio is reduced by the greatest common divisor, e.g.
            // 720x480 to 3:2 and 720x576 to 5:4; non-positive sizes go to "invalid".
            if (width > 0 && streamConfig.height > 0) {
                int height = streamConfig.height;
                double ratio = (double) width / height;
                if (Math.abs(ratio - 1.7777777777777777) < 0.03) {
                    aspectRatioBucket = "16:9";
                } else if (Math.abs(ratio - 1.3333333333333333) < 0.03) {
                    aspectRatioBucket = "4:3";
                } else if (Math.abs(ratio - 1.0) < 0.03) {
                    aspectRatioBucket = "1:1";
                } else {
                    // Reduce by the greatest common divisor
                    int divisor = width;
                    int remainder;
                    // Euclid's loop: for 1440x720, 1440 % 720 = 0 ends it with divisor 720, giving
                    // 2:1.
                    for (int rest = height; rest != 0; rest = remainder) {
                        remainder = divisor % rest;
                        divisor = rest;
                    }
                    int abs = Math.abs(divisor);
                    aspectRatioBucket = width / abs + ":" + height / abs;
                }
            } else {
                aspectRatioBucket = "invalid";
            }
            // The LinkedHashMap keeps buckets in the order their first sorted candidate appears.
            Object obj = linkedHashMap.get(aspectRatioBucket);
            if (obj == null) {
                obj = new ArrayList();
                linkedHashMap.put(aspectRatioBucket, obj);
            }
            ((List) obj).add(next7);
        }
        ArrayList arrayList3 = new ArrayList();
        Iterator it5 = linkedHashMap.values().iterator();
        while (it5.hasNext()) {
            Iterable iterable = (List) it5.next();
            // Keeps the largest area in the bucket, then the higher maxFps; a later config must
            // compare strictly greater to replace the current one, so full ties keep the earlier
            // config. 1280x720 at 60 and 1920x1080 at 30 in 16:9 yield 1920x1080 at 30.
            Iterator it6 = iterable.iterator();
            Object next8 = it6.hasNext() ? it6.next() : null;
            while (it6.hasNext()) {
                Object next9 = it6.next();
                AdvertisedStreamConfig advertisedStreamConfig = (AdvertisedStreamConfig) next8;
                AdvertisedStreamConfig other = (AdvertisedStreamConfig) next9;
                int k2 = CloseUtils.compareValues(Integer.valueOf(advertisedStreamConfig.width * advertisedStreamConfig.height), Integer.valueOf(other.width * other.height));
                if (k2 == 0) {
                    k2 = CloseUtils.compareValues(Integer.valueOf(advertisedStreamConfig.maxFps), Integer.valueOf(other.maxFps));
                }
                if (k2 < 0) {
                    next8 = next9;
                }
            }
            AdvertisedStreamConfig advertisedStreamConfig2 = (AdvertisedStreamConfig) next8;
            // Bucket lists are only created when a config is added, so each bucket contributes
            // exactly one config.
            if (advertisedStreamConfig2 != null) {
                arrayList3.add(advertisedStreamConfig2);
            }
        }
        // The winners are re-sorted with the comparator chain built on SizeComparator(3) before
        // being returned.
        SortComparator advertisedOrder = new SortComparator(new SortComparator(new SizeComparator(3), 10), 11);
        List advertised = CollectionsKt.sortedWith(arrayList3, new SortComparator(advertisedOrder, 12));
        Log.i(TAG, "Candidate surface stream configs for cameraId=" + cameraId + ": " + CollectionsKt.joinToString(candidates, ", ", "", "", -1, "...", new DescriptorLambda(6)));
        Log.i(TAG, "Advertised surface stream configs for cameraId=" + cameraId + ": " + CollectionsKt.joinToString(advertised, ", ", "", "", -1, "...", new DescriptorLambda(7)));
        return advertised;
    }

    /**
     * Starts a named worker running BlackFrameRunnable over inputSurface; if inputSurface is null
     * nothing starts and blackFrameThread keeps its old value. The thread is recorded so
     * stopStream can interrupt and join it.
     */
    public final void startBlackFrameThread(int cameraID, int width, int height, int fps) {
        Surface surface = this.inputSurface;
        if (surface == null) {
            return;
        }
        Thread thread =
                new Thread(
                        new BlackFrameRunnable(this, surface, fps, width, height, cameraID));
        thread.setName("CameraBlackFrameThread");
        thread.start();
        this.blackFrameThread = thread;
    }

    /**
     * Submits one opaque black frame of width x height to the EGL window surface. It needs initEgl
     * to have made the context current on the calling thread, because GL calls act on the current
     * context; the presentation time set just before the swap is the timestamp attached to the
     * swapped buffer.
     */
    public final void drawBlackFrame(int width, int height, long presentationTimeNanos) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(16384);
        EGLExt.eglPresentationTimeANDROID(this.eglDisplay, this.eglSurface, presentationTimeNanos);
        EGL14.eglSwapBuffers(this.eglDisplay, this.eglSurface);
    }

    // Packet header: stream id, timestamp and flags (16 bytes, little endian), then the payload
    public final void queueEncodedPacket(int streamId, TimedCount buffer) {
        // Both payload shapes produce the same layout: streamId at offset 0, timestamp at 4, flags
        // at 12, payload from 16, so a 100-byte payload becomes a 116-byte packet. While stopped
        // is set the packet is built and then dropped without a send.
        if (buffer instanceof ByteArrayPayload2) {
            ByteArrayPayload2 payload = (ByteArrayPayload2) buffer;
            byte[] bArrArray = ByteBuffer.allocate(payload.payload.length + 16).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(streamId).putLong(buffer.timestamp).putInt(buffer.flags).put(payload.payload).array();
            if (!this.stopped.get()) {
                Coroutines.launch(new StreamCoroutine(this, bArrArray, null, 10));
            }
        } else {
            // Any other subtype throws NoWhenBranchMatchedException.
            if (!(buffer instanceof BufferInfoEvent)) {
                throw new NoWhenBranchMatchedException();
            }
            BufferInfoEvent event = (BufferInfoEvent) buffer;
            // Only the first frame.size bytes of the frame's data are copied; the finally flags
            // the frame released even when allocation or copying throws.
            try {
                byte[] bArrArray = ByteBuffer.allocate(event.frame.size + 16).order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(streamId).putLong(buffer.timestamp).putInt(buffer.flags)
                        .put(event.frame.data, 0, event.frame.size).array();
                if (!this.stopped.get()) {
                    Coroutines.launch(new StreamCoroutine(this, bArrArray, null, 10));
                }
            } finally {
                event.frame.released = true;
            }
        }
    }

    /**
     * Creates the EGL display, a context and a window surface on surface, and makes them current
     * on the calling thread, so later GL drawing such as drawBlackFrame must run on that thread. A
     * call while a display already exists returns at once and binds no new surface. Each failed
     * step throws IllegalArgumentException, leaving earlier handles in the fields for releaseEgl
     * to destroy.
     */
    public final void initEgl(Surface surface) {
        if (!Intrinsics.areEqual(this.eglDisplay, EGL14.EGL_NO_DISPLAY)) {
            return;
        }
        this.eglDisplay = EGL14.eglGetDisplay(0);
        if (Intrinsics.areEqual(this.eglDisplay, EGL14.EGL_NO_DISPLAY)) {
            throw new IllegalArgumentException("Unable to get EGL display");
        }
        int[] iArr_1 = new int[2];
        if (!EGL14.eglInitialize(this.eglDisplay, iArr_1, 0, iArr_1, 1)) {
            throw new IllegalArgumentException("Unable to initialize EGL");
        }
        int[] iArr_2 = {
            12324, 8,
            12323, 8,
            12322, 8,
            12321, 8,
            12352, 4,
            12610, 1,
            12344
        };
        EGLConfig[] eGLConfigArr = new EGLConfig[1];
        int[] iArr_3 = new int[1];
        // Asks for at most one matching config and fails when none is returned.
        if (!EGL14.eglChooseConfig(
                        this.eglDisplay, iArr_2, 0, eGLConfigArr, 0, 1, iArr_3, 0)
                || iArr_3[0] <= 0) {
            throw new IllegalArgumentException("Unable to choose EGL config");
        }
        // The context is created without sharing with any other context.
        this.eglContext =
                EGL14.eglCreateContext(
                        this.eglDisplay,
                        eGLConfigArr[0],
                        EGL14.EGL_NO_CONTEXT,
                        new int[] {12440, 2, 12344},
                        0);
        if (Intrinsics.areEqual(this.eglContext, EGL14.EGL_NO_CONTEXT)) {
            throw new IllegalArgumentException("Unable to create EGL context");
        }
        this.eglSurface =
                EGL14.eglCreateWindowSurface(
                        this.eglDisplay, eGLConfigArr[0], surface, new int[] {12344}, 0);
        if (Intrinsics.areEqual(this.eglSurface, EGL14.EGL_NO_SURFACE)) {
            throw new IllegalArgumentException("Unable to create EGL window surface");
        }
        if (!EGL14.eglMakeCurrent(
                this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
            throw new IllegalArgumentException("Unable to make EGL context current");
        }
    }

    /**
     * Stops whatever stream is active even when cameraID names another camera, only logging the
     * mismatch; a null cameraID skips the warning. stopStream(false) is used, so stopRequested
     * ends up false.
     */
    public final void stopCamera(String cameraID) {
        Log.d(TAG, "stopCamera: " + cameraID);
        if (!Intrinsics.areEqual(cameraID, this.activeCamId) && cameraID != null) {
            Log.w(
                    TAG,
                    "stopCamera: requested cameraID "
                            + cameraID
                            + " is not equal to active camId "
                            + this.activeCamId
                            + ", stop anyway");
        }
        stopStream(false);
    }

    /** The capture request builder as the capture session's callback names it: createCaptureRequestBuilder. */
    public final CaptureRequest.Builder buildCaptureRequest(CameraManager manager, CameraDevice device, String cameraId,
            Surface surface, int targetFps, List extraSurfaces) throws CameraAccessException {
        return createCaptureRequestBuilder(manager, device, cameraId, surface, targetFps, extraSurfaces);
    }

    /** Set once a send of a camera packet met the USB link gone, so only the first such failure stops the stream. */
    public final AtomicBoolean stopping = new AtomicBoolean(false);

    /** The device link the camera packets go out on (elviLioDevice). */
    public final ServiceClient getClient() {
        return this.elviLioDevice;
    }

    /** The camera's background handler, which a stop after a link failure is posted to; null while no stream runs. */
    public final Handler getHandler() {
        return this.backgroundHandler;
    }

    /** Stops the stream of cameraID before it starts again in another mode (CameraRestartJob): as stopCamera. */
    public final void stopStream(String cameraID) {
        stopCamera(cameraID);
    }

    /**
     * Tears down the active stream under streamLock in dependency order: camera capture first,
     * then codec stop, worker threads and debug outputs, then EGL, codec release and the input
     * surface, and finally the per-stream fields and the background thread. Each step has its own
     * try, so one failure is logged and the rest still run.
     */
    public final void stopStream(boolean shouldSendStreamStopped) {
        this.stopRequested = shouldSendStreamStopped;
        if (!this.streaming) {
            Log.d(TAG, "stopStream not active, return");
            return;
        }
        this.streamLock.lock();
        try {
            // Cleared first, under the lock, so a stopStream call arriving during teardown returns
            // at its early check.
            this.streaming = false;

            try {
                // Repeating capture is stopped and in-flight captures aborted before the session
                // and device are closed.
                CameraCaptureSession cameraCaptureSession = this.captureSession;
                if (cameraCaptureSession != null) {
                    cameraCaptureSession.stopRepeating();
                }
                CameraCaptureSession cameraCaptureSession1 = this.captureSession;
                if (cameraCaptureSession1 != null) {
                    cameraCaptureSession1.abortCaptures();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error stopping session repeating", e);
            }
            try {
                CameraCaptureSession cameraCaptureSession2 = this.captureSession;
                if (cameraCaptureSession2 != null) {
                    cameraCaptureSession2.close();
                }
                this.captureSession = null;
            } catch (Exception e2) {
                Log.e(TAG, "Error stopping captureSession", e2);
            }
            try {
                CameraDevice cameraDevice = this.cameraDevice;
                if (cameraDevice != null) {
                    cameraDevice.close();
                }
                this.cameraDevice = null;
            } catch (Exception e3) {
                Log.e(TAG, "Error stopping cameraDevice", e3);
            }
            try {
                // The codec is only stopped here; it is released later, after releaseEgl.
                MediaCodec mediaCodec = this.encoder;
                if (mediaCodec != null) {
                    mediaCodec.stop();
                }
            } catch (Exception e4) {
                Log.e(TAG, "Error stopping codec", e4);
            }
            try {
                // Interrupting before join lets a thread blocked in a wait end promptly; an
                // InterruptedException on this thread is caught and logged like any other failure,
                // leaving the field set.
                Thread thread = this.encodingThread;
                if (thread != null) {
                    thread.interrupt();
                    thread.join(500L);
                    this.encodingThread = null;
                }
            } catch (Exception e5) {
                Log.e(TAG, "Error stopping encodingThread", e5);
            }
            // The debug MP4 is finished after the encoding thread has been waited on.
            finishEncodedDebugStream("stopStream");
            try {
                Thread myThread = this.blackFrameThread;
                if (myThread != null) {
                    myThread.interrupt();
                    myThread.join(500L);
                    this.blackFrameThread = null;
                }
            } catch (Exception e6) {
                Log.e(TAG, "Error stopping blackFrameThread", e6);
            }
            try {
                ImageReader imageReader = this.rawDebugReader;
                if (imageReader != null) {
                    imageReader.close();
                }
            } catch (Exception e7) {
                Log.e(TAG, "Error closing raw debug reader", e7);
            } finally {
                this.rawDebugReader = null;
            }
            // EGL is released after both worker threads have been interrupted and waited on, and
            // before the codec and its input surface are released.
            releaseEgl();
            try {
                MediaCodec mediaCodec2 = this.encoder;
                if (mediaCodec2 != null) {
                    mediaCodec2.release();
                }
            } catch (Exception e8) {
                Log.e(TAG, "Error releasing codec", e8);
            }
            try {
                Surface surface = this.inputSurface;
                if (surface != null) {
                    surface.release();
                }
                this.inputSurface = null;
            } catch (Exception e9) {
                Log.e(TAG, "Error releasing codec input surface", e9);
            }
            Coroutines.launch(new ServiceSuspendLambda(this, null, 1));
            // Per-stream state is reset so the next stream starts with no builder,
            // characteristics, pending controls or active camera; stopped returns to false so new
            // packets are sent again.
            this.requestBuilder = null;
            this.cameraCharacteristics = null;
            this.requestCameraId = null;
            this.pendingControl = null;
            this.pendingControls.clear();
            this.sessionCameraId = null;
            this.lastTimestamp = 0L;
            this.stopped.set(false);
            this.activeCamId = null;
            Log.d(TAG, "stopStream: stream stopped successfully.");
        } finally {
            // The background thread is stopped in finally, even if a step above threw, and before
            // the lock is released.
            try {
                stopBackgroundThread();
            } catch (Exception e10) {
                Log.e(TAG, "Error stopping stopBackgroundThread", e10);
            }
            this.streamLock.unlock();
        }
    }

    /**
     * Sends every applicable queued control and then the latest pending one, returning true if at
     * least one request was submitted. With activeCamId, requestBuilder, cameraCharacteristics or
     * captureSession missing it returns false and leaves everything queued. Example: queue [A for
     * "0", B for "1"], activeCamId "0", pending C for "0": A is applied, B is dropped with a
     * warning, C is applied and cleared, result true.
     */
    public final boolean applyPendingControls() {
        String str = this.activeCamId;
        boolean z = false;
        if (str == null) {
            return false;
        }
        CaptureRequest.Builder builder = this.requestBuilder;
        if (builder == null) {
            return false;
        }
        CameraCharacteristics cameraCharacteristics = this.cameraCharacteristics;
        if (cameraCharacteristics == null) {
            return false;
        }
        CameraCaptureSession session = this.captureSession;
        if (session == null) {
            return false;
        }
        Handler h = this.backgroundHandler;
        boolean z2 = false;
        while (true) {
            ArrayDeque<PendingRequestControlEntry> queue = this.pendingControls;
            PendingRequestControlEntry pop;
            // Entries leave the queue before they are applied, so one that fails to apply is lost
            // and the method returns whether any earlier entry succeeded.
            if (!queue.isEmpty()) {
                pop = queue.removeFirst();
                if (!Intrinsics.areEqual(pop.cameraId, str)) {
                    Log.w(
                            TAG,
                            "Drop stale queued transient request control because activeCamId="
                                    + str
                                    + " does not match requestCameraId="
                                    + pop.cameraId);
                    continue;
                }
            } else {
                pop = null;
            }
            if (pop == null) {
                String str2 = this.requestCameraId;
                CameraRequestControl cameraRequestControl = this.pendingControl;
                if (cameraRequestControl == null) {
                    return z2;
                }
                // A pending control meant for another camera is discarded, not kept for later.
                if (!Intrinsics.areEqual(str2, str)) {
                    this.requestCameraId = null;
                    this.pendingControl = null;
                    Log.w(
                            TAG,
                            "Skip request control because activeCamId="
                                    + str
                                    + " does not match requestCameraId="
                                    + str2);
                    return z2;
                }
                boolean r2 =
                        applyRequestControl(
                                str, cameraRequestControl, builder, cameraCharacteristics, session, h);
                // The slot is cleared only when it still holds an equal control for the same
                // camera, so a different control stored while this one was being applied survives
                // for the next call.
                if (r2
                        && Intrinsics.areEqual(this.requestCameraId, str2)
                        && Intrinsics.areEqual(this.pendingControl, cameraRequestControl)) {
                    this.requestCameraId = null;
                    this.pendingControl = null;
                }
                if (r2 || z2) {
                    z = true;
                }
                return z;
            }
            if (!applyRequestControl(
                    str, pop.control, builder, cameraCharacteristics, session, h)) {
                return z2;
            }
            z2 = true;
        }
    }

    /**
     * Applies one control to requestBuilder and submits it: an optional one-shot capture carrying
     * the AF trigger, then the updated repeating request, both with captureCallback on handler.
     * Each setting is checked against cameraCharacteristics and skipped or mapped with a log when
     * unsupported. Returns true after both submissions and false if building or submitting throws;
     * builder changes made before the failure stay.
     */
    public final boolean applyRequestControl(
            String selectedCameraId,
            CameraRequestControl control,
            CaptureRequest.Builder requestBuilder,
            CameraCharacteristics cameraCharacteristics,
            CameraCaptureSession cameraCaptureSession,
            Handler handler) {
        StringBuilder builder = new StringBuilder("Applying camera request control: cameraId=");
        builder.append(selectedCameraId)
                .append(" control=")
                .append(control);
        Log.i(TAG, builder.toString());
        // Supported AF codes, reused by every AF check below; null is treated as supporting
        // nothing.
        int[] iArr = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        int AF_MODE_AUTO = 1;
        // Tracks the AF mode the request will carry, starting from the builder's current value and
        // updated whenever this method changes it.
        Integer numCurrentAfMode = requestBuilder.get(CaptureRequest.CONTROL_AF_MODE);
        Integer requestedAfMode = control.afMode;
        if (requestedAfMode != null) {
            int requestedMode = requestedAfMode;
            // An unsupported requested AF mode is only logged; the builder keeps its current mode.
            if (iArr == null || !ArraysKt.contains(iArr, requestedMode)) {
                builder = new StringBuilder("Requested AF mode ");
                builder.append(requestedMode)
                        .append(" is unsupported, supported=")
                        .append(formatModes(iArr));
                Log.w(TAG, builder.toString());
            } else {
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, requestedMode);
                numCurrentAfMode = Integer.valueOf(requestedMode);
            }
        }
        Float focusDistanceMeters = control.focusDistance;
        Integer num8 = control.afMode;
        // Manual focus needs AF off, either requested now or already active
        boolean manualFocusRequested;
        if (focusDistanceMeters != null) {
            if (num8 != null && num8.intValue() == 0) {
                manualFocusRequested = true;
            } else {
                manualFocusRequested = numCurrentAfMode != null && numCurrentAfMode.intValue() == 0;
            }
        } else {
            manualFocusRequested = false;
        }
        // Without a manual-focus request, any stored focus distance is cleared unless AF is
        // already off, so an old manual distance is not carried into an automatic mode.
        if (!manualFocusRequested) {
            if (numCurrentAfMode == null || numCurrentAfMode.intValue() != 0) {
                requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, null);
            }
        }
        Integer n2 = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        int maxAfRegions = (n2 != null) ? n2 : 0;

        Integer n9 = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        int maxAeRegions = (n9 != null) ? n9 : 0;
        Rect rect = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        CameraControlRegion aeRegion = control.aeRegion;
        Integer sourceWidth = control.virtualSensorWidth;
        Integer sourceHeight = control.virtualSensorHeight;
        // Regions are mapped only when the camera allows at least one region of that kind and both
        // the active array and the control's virtual sensor size are known. Inside that case a
        // null or unmappable region clears the key; outside it the previous regions stay in the
        // builder.
        if (maxAeRegions > 0
                && rect != null
                && sourceWidth != null
                && sourceHeight != null) {
            MeteringRectangle aeRect = null;
            if (aeRegion != null) {
                aeRect =
                        toMeteringRectangle(
                                aeRegion,
                                rect,
                                sourceWidth.intValue(),
                                sourceHeight.intValue());
            }
            if (aeRect != null) {
                requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[] {aeRect});
            } else {
                requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, null);
                if (aeRegion != null) {
                    StringBuilder builder1=new StringBuilder("Requested AE region could not be mapped, source=");
                    builder1.append(sourceWidth).append("x").append(sourceHeight).append(", activeArray=").append(rect).append(", region=");
                    Log.w(TAG, builder1.append(aeRegion).toString());
                }
            }
        } else if (aeRegion != null) {
            StringBuilder builder2 = new StringBuilder("Skip AE region because maxAeRegions=");
            builder2.append(maxAeRegions)
                    .append(", activeArray=")
                    .append(rect)
                    .append(", source=")
                    .append(sourceWidth)
                    .append("x")
                    .append(sourceHeight);
            Log.w(TAG, builder2.toString());
        }
        CameraControlRegion afRegion = control.afRegion;
        // AF regions follow the same rule with the AF region limit.
        if (maxAfRegions > 0
                && rect != null
                && sourceWidth != null
                && sourceHeight != null) {
            MeteringRectangle afRect = null;
            if (afRegion != null) {
                afRect =
                        toMeteringRectangle(
                                afRegion,
                                rect,
                                sourceWidth.intValue(),
                                sourceHeight.intValue());
            }
            if (afRect != null) {
                requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[] {afRect});
            } else {
                requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, null);
                if (afRegion != null) {
                    StringBuilder builder3= new StringBuilder("Requested AF region could not be mapped, source=");
                    builder3.append(sourceWidth)
                            .append("x")
                            .append(sourceHeight)
                            .append(", activeArray=")
                            .append(rect)
                            .append(", region=");
                    Log.w(TAG, builder3.append(afRegion).toString());
                }
            }
        } else if (afRegion != null) {
            StringBuilder builder4 = new StringBuilder("Skip AF region because maxAfRegions=");
            builder4.append(maxAfRegions)
                    .append(", activeArray=")
                    .append(rect)
                    .append(", source=")
                    .append(sourceWidth)
                    .append("x")
                    .append(sourceHeight);
            Log.w(TAG, builder4.toString());
        }

        // A focus distance is used only in manual mode, when AF is already off or can be switched
        // off and the camera reports a positive minimum focus distance. The value is then clamped
        // to 0..that minimum: with a minimum of 10.0, a request of 12.5 becomes 10.0 and -1
        // becomes 0.
        if (focusDistanceMeters != null) {
            float requestedFocusDistance = focusDistanceMeters.floatValue();
            if (!manualFocusRequested) {
                if (requestedFocusDistance == 0.0f) {
                    StringBuilder builder6 = new StringBuilder(
                            "Ignore focusDistance=0 while AF mode remains automatic: requestedAfMode=");
                    builder6.append(num8)
                            .append(", currentAfMode=")
                            .append(numCurrentAfMode);
                    Log.i(TAG, builder6.toString());
                } else {
                    StringBuilder builder5 = new StringBuilder("Ignore focus distance ");
                    builder5.append(requestedFocusDistance)
                            .append(
                                    " because AF mode remains automatic: requestedAfMode=")
                            .append(num8)
                            .append(", currentAfMode=")
                            .append(numCurrentAfMode);
                    Log.i(TAG, builder5.toString());
                }
            } else {
                boolean afOff = numCurrentAfMode != null && numCurrentAfMode.intValue() == 0;
                // If AF is not off yet and the camera does not list code 0, manual focus cannot be
                // set and the distance is skipped.
                if (!afOff && (iArr == null || !ArraysKt.contains(iArr, 0))) {
                    StringBuilder builder8 = new StringBuilder("Skip focus distance ");
                    builder8.append(requestedFocusDistance)
                            .append(" because AF_MODE_OFF is unsupported, supported=")
                            .append(formatModes(iArr));
                    Log.w(TAG, builder8.toString());
                } else {
                    if (!afOff) {
                        StringBuilder builder7 = new StringBuilder(
                                "Override AF mode to OFF for manual focus request: requestedAfMode=");
                        builder7.append(num8)
                                .append(", currentAfMode=")
                                .append(numCurrentAfMode)
                                .append(
                                        ", focusDistance=")
                                .append(requestedFocusDistance);
                        Log.i(TAG, builder7.toString());
                        // AF is forced to off so the manual distance below takes effect, and the
                        // local AF tracker is updated to match.
                        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 0);
                        numCurrentAfMode = 0;
                    }
                    Float minimumFocusDistanceDiopters =
                            cameraCharacteristics.get(
                                    CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                    if (minimumFocusDistanceDiopters == null || minimumFocusDistanceDiopters <= 0.0f) {
                        StringBuilder builder9 = new StringBuilder("Skip focus distance ");
                        builder9.append(requestedFocusDistance)
                                .append(" because camera reports minimumFocusDistance=")
                                .append(minimumFocusDistanceDiopters);
                        Log.w(TAG, builder9.toString());

                    } else {
                        float clampedFocusDistance =
                                FontFileLoader.coerceIn(
                                        requestedFocusDistance,
                                        0.0f,
                                        minimumFocusDistanceDiopters);
                        if (clampedFocusDistance != requestedFocusDistance) {
                            StringBuilder builder10 = new StringBuilder("Clamp requested focus distance from ");
                            builder10.append(requestedFocusDistance)
                                    .append(" to ")
                                    .append(clampedFocusDistance)
                                    .append(" (minimumFocusDistance=")
                                    .append(minimumFocusDistanceDiopters)
                                    .append(")");
                            Log.i(TAG, builder10.toString());
                        }
                        requestBuilder.set(
                                CaptureRequest.LENS_FOCUS_DISTANCE, Float.valueOf(clampedFocusDistance));
                    }
                }
            }
        }
        // Face detection takes the requested code if listed, else swaps 1 and 2 for each other
        // when the other is listed: a request for 2 on a camera listing [0, 1] sets 1. With
        // neither available the key is left as it was.
        Integer num10 = control.faceDetectMode;
        if (num10 != null) {
            int requestedFaceDetectMode = num10.intValue();
            int[] supportedFaceDetectModes =
                    cameraCharacteristics.get(
                            CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
            Integer selectedFaceDetectMode;
            if (supportedFaceDetectModes != null
                    && ArraysKt.contains(supportedFaceDetectModes, requestedFaceDetectMode)) {
                selectedFaceDetectMode = Integer.valueOf(requestedFaceDetectMode);
            } else if (requestedFaceDetectMode == 1
                    && supportedFaceDetectModes != null
                    && ArraysKt.contains(supportedFaceDetectModes, 2)) {
                selectedFaceDetectMode = 2;
            } else if (requestedFaceDetectMode == 2
                    && supportedFaceDetectModes != null
                    && ArraysKt.contains(supportedFaceDetectModes, 1)) {
                selectedFaceDetectMode = 1;
            } else {
                selectedFaceDetectMode = null;
            }
            if (selectedFaceDetectMode != null) {
                if (selectedFaceDetectMode.intValue() != requestedFaceDetectMode) {
                    StringBuilder builder11 = new StringBuilder(
                            "Map requested face detect mode ");
                    builder11.append(requestedFaceDetectMode)
                            .append(" to ")
                            .append(selectedFaceDetectMode)
                            .append(", supported=")
                            .append(formatModes(supportedFaceDetectModes));
                    Log.i(TAG, builder11.toString());
                }
                requestBuilder.set(
                        CaptureRequest.STATISTICS_FACE_DETECT_MODE, selectedFaceDetectMode);
            } else {
                StringBuilder builder12 = new StringBuilder("Requested face detect mode ");
                builder12.append(requestedFaceDetectMode)
                        .append(" is unsupported, supported=")
                        .append(formatModes(supportedFaceDetectModes));
                Log.w(TAG, builder12.toString());
            }
        }
        // The AE range changes only when both bounds are given. They are clamped like
        // clampFpsRange, then matched against the camera's clamped, distinct ranges: an exact
        // match first, then ranges covering [min, max] sorted through FpsRangeSelector(max, min,
        // 0), then the first of all ranges sorted through FpsRangeSelector(min, max, 1). [24, 60]
        // becomes [24, 30]; with ranges [15, 30] and [30, 30] only [15, 30] covers it.
        Integer numNo3 = control.aeTargetFpsMin;
        if (numNo3 != null) {
            Integer numZA = control.aeTargetFpsMax;
            if (numZA != null) {
                int requestedMaxFps = FontFileLoader.coerceIn(numZA.intValue(), 1, 30);
                int requestedMinFps = FontFileLoader.coerceIn(numNo3.intValue(), 1, requestedMaxFps);
                if (requestedMinFps != numNo3.intValue() || requestedMaxFps != numZA.intValue()) {
                    StringBuilder builder13 =
                            new StringBuilder("Clamp requested AE FPS range from [");
                    builder13.append(numNo3)
                            .append(", ")
                            .append(numZA)
                            .append("] to [")
                            .append(requestedMinFps)
                            .append(", ")
                            .append(
                                    requestedMaxFps)
                            .append("]");
                    Log.i(TAG, builder13.toString());
                }
                Range[] availableTargetFpsRanges =
                        cameraCharacteristics.get(
                                CameraCharacteristics
                                        .CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                Range[] clampedRanges = null;
                if (availableTargetFpsRanges != null) {
                    ArrayList clampedList = new ArrayList(availableTargetFpsRanges.length);
                    for (Range availableRange : availableTargetFpsRanges) {
                        clampedList.add(clampFpsRange(availableRange));
                    }
                    clampedRanges = (Range[]) CollectionsKt.distinct(clampedList).toArray(new Range[0]);
                }
                Range rangeY0 = null;
                List availableRanges =
                        (clampedRanges != null)
                                ? ArraysKt.toList(clampedRanges)
                                : null;
                if (availableRanges == null) {
                    availableRanges = EmptyList.INSTANCE;
                }
                if (!availableRanges.isEmpty()) {
                    for (Object range : availableRanges) {
                        Range aeTargetFpsRange = (Range) range;
                        Integer lower = (Integer) aeTargetFpsRange.getLower();
                        if (lower != null && lower.intValue() == requestedMinFps) {
                            Integer upper = (Integer) aeTargetFpsRange.getUpper();
                            if (upper != null && upper.intValue() == requestedMaxFps) {
                                rangeY0 = aeTargetFpsRange;
                                break;
                            }
                        }
                    }
                    if (rangeY0 == null) {
                        ArrayList containingRanges = new ArrayList();
                        Iterator it5 = availableRanges.iterator();
                        while (it5.hasNext()) {
                            Object range = it5.next();
                            Range aeTargetFpsRange2 = (Range) range;
                            int lowerBound = ((Number) aeTargetFpsRange2.getLower()).intValue();
                            if (lowerBound <= requestedMinFps) {
                                int upperBound = ((Number) aeTargetFpsRange2.getUpper()).intValue();
                                if (upperBound >= requestedMaxFps) {
                                    containingRanges.add(range);
                                }
                            }
                        }
                        SortComparator containingOrdering =
                                new SortComparator(new FpsRangeSelector(requestedMaxFps, requestedMinFps, 0), 3);
                        List containingSortedRanges = CollectionsKt.sortedWith(
                                containingRanges, new SortComparator(containingOrdering, 4));
                        if (!containingSortedRanges.isEmpty()) {
                            rangeY0 =
                                    (Range) CollectionsKt.first(containingSortedRanges);
                            StringBuilder builder14 =
                                    new StringBuilder(
                                            "Requested AE FPS range [");
                            builder14.append(requestedMinFps)
                                    .append(", ")
                                    .append(
                                            requestedMaxFps)
                                    .append(
                                            "] not directly supported, using containing range ");
                            builder14.append(rangeY0);
                            Log.w(TAG, builder14.toString());
                        } else {
                            SortComparator containedMinOrdering =
                                    new SortComparator(new FpsRangeSelector(requestedMinFps, requestedMaxFps, 1), 5);
                            rangeY0 =
                                    (Range)
                                            CollectionsKt.firstOrNull(
                                                    CollectionsKt.sortedWith(
                                                            availableRanges,
                                                            new SortComparator(containedMinOrdering, 6)));
                            if (rangeY0 != null) {
                                StringBuilder builder15 =
                                        new StringBuilder(
                                                "Requested AE FPS range [");
                                builder15.append(requestedMinFps)
                                        .append(", ")
                                        .append(
                                                requestedMaxFps)
                                        .append(
                                                "] unsupported, falling back to ");
                                builder15.append(rangeY0);
                                Log.w(TAG, builder15.toString());
                            }
                        }
                    }
                } else {
                    // A camera reporting no ranges gets the clamped requested range as it is.
                    rangeY0 = new Range<>(requestedMinFps, requestedMaxFps);
                }
                if (rangeY0 != null) {
                    requestBuilder.set(
                            CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, rangeY0);
                }
            }
        }
        Integer afTrigger = control.afTrigger;
        // An AF trigger is prepared only when no focus distance came with the control; with AF off
        // it restores the first listed of codes 1, 2, 4 and 3 and clears the manual distance
        // before the trigger is sent.
        if (afTrigger != null
                && afTrigger.intValue() != 0
                && focusDistanceMeters == null) {
            Integer currentAfMode = numCurrentAfMode;
            if (currentAfMode != null && currentAfMode.intValue() == 0) {
                Integer autoFocusModeForManualPoint;
                if (iArr != null && ArraysKt.contains(iArr, AF_MODE_AUTO)) {
                    autoFocusModeForManualPoint = AF_MODE_AUTO;
                } else if (iArr != null && ArraysKt.contains(iArr, 2)) {
                    autoFocusModeForManualPoint = 2;
                } else if (iArr != null && ArraysKt.contains(iArr, 4)) {
                    autoFocusModeForManualPoint = 4;
                } else if (iArr != null && ArraysKt.contains(iArr, 3)) {
                    autoFocusModeForManualPoint = 3;
                } else {
                    autoFocusModeForManualPoint = null;
                }
                if (autoFocusModeForManualPoint != null) {
                    StringBuilder builder16 =
                            new StringBuilder(
                                    "Restore AF mode from OFF to ");
                    builder16.append(autoFocusModeForManualPoint)
                            .append(" before autofocus trigger");
                    Log.i(TAG, builder16.toString());
                    requestBuilder.set(
                            CaptureRequest.CONTROL_AF_MODE,
                            autoFocusModeForManualPoint);
                    requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, null);
                } else {
                    StringBuilder builder17 =
                            new StringBuilder(
                                    "Cannot restore autofocus mode before trigger because supportedAfModes=");
                    builder17.append(
                                    formatModes(iArr));
                    Log.w(TAG, builder17.toString());
                }
            }
        }

        CaptureResultLogger captureCallback = this.captureCallback;
        try {
            // The trigger goes out in a single capture only; it is reset to 0 before the repeating
            // request is built, so it is not repeated on every frame.
            if (afTrigger != null
                    && afTrigger.intValue() != 0) {
                requestBuilder.set(
                        CaptureRequest.CONTROL_AF_TRIGGER, afTrigger);
                CaptureRequest oneShotRequest = requestBuilder.build();
                StringBuilder builder18 =
                        new StringBuilder(
                                "Submitting one-shot request: ");
                builder18.append(describeRequest(oneShotRequest));
                Log.i(TAG, builder18.toString());
                cameraCaptureSession.capture(oneShotRequest, captureCallback, handler);
            }
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
            CaptureRequest repeatingRequest = requestBuilder.build();
            StringBuilder builder19 =
                    new StringBuilder("Applying repeating request: ");
            builder19.append(describeRequest(repeatingRequest));
            Log.i(TAG, builder19.toString());
            cameraCaptureSession.setRepeatingRequest(repeatingRequest, captureCallback, handler);
            return true;
        } catch (Exception failure) {
            StringBuilder builder20 =
                    new StringBuilder(
                            "Failed to apply camera request control: ");
            builder20.append(control);
            Log.e(TAG, builder20.toString(), failure);
            return false;
        }
    }

    /**
     * Creates an ImageReader of width x height holding up to two images, whose listener
     * RawFrameSaver runs on the background handler with a fresh flag and the target JPEG file. The
     * file name follows createEncodedDebugRecorder's pattern with a client_camera_raw_ prefix and
     * a .jpg suffix. The reader is stored in rawDebugReader and returned, or null when there is no
     * handler or creation fails.
     */
    public final ImageReader createRawDebugReader(
            File debugDirectory, String cameraID, int cameraLabel, int width, int height) {
        Handler handler = this.backgroundHandler;
        ImageReader reader = null;
        if (handler == null) {
            Log.w(TAG, "Skip raw debug reader because backgroundHandler is null");
            return null;
        }
        Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
        String stringReplaceAll = pattern.matcher(cameraID).replaceAll("_");
        File file =
                new File(
                        debugDirectory,
                        "client_camera_raw_"
                                + stringReplaceAll
                                + "_cid"
                                + cameraLabel
                                + "_"
                                + width
                                + "x"
                                + height
                                + "_"
                                + System.currentTimeMillis()
                                + ".jpg");
        AtomicBoolean savedRawDebugFrame = new AtomicBoolean(false);
        try {
            ImageReader imageReader = ImageReader.newInstance(width, height, 35, 2);
            imageReader.setOnImageAvailableListener(new RawFrameSaver(savedRawDebugFrame, this, file), handler);
            this.rawDebugReader = imageReader;
            Log.i(
                    TAG,
                    "Enabled client raw debug capture for cameraId="
                            + cameraID
                            + " "
                            + width
                            + "x"
                            + height
                            + ", path="
                            + file.getAbsolutePath());
            reader = imageReader;
        } catch (Exception e) {
            Log.e(TAG, "Failed to create client raw debug reader", e);
        }
        return reader;
    }

    /**
     * Closes the encoded debug recording and logs its sample count and path. The muxer is stopped
     * only if it was started, since stop() on a MediaMuxer that never started throws, and it is
     * released in every case; the field is cleared first, so repeated calls do nothing.
     */
    public final void finishEncodedDebugStream(String reason) {
        MediaMuxerWriter mediaMuxerWriter = this.encodedDebugRecorder;
        if (mediaMuxerWriter == null) {
            return;
        }
        File file = (File) mediaMuxerWriter.output;
        this.encodedDebugRecorder = null;
        try {
            boolean started = mediaMuxerWriter.started;
            MediaMuxer muxer = (MediaMuxer) mediaMuxerWriter.muxer;
            try {
                if (started) {
                    muxer.stop();
                }
            } finally {
                muxer.release();
            }
            Log.i(
                    TAG,
                    "Saved client encoded debug stream reason="
                            + reason
                            + " frames="
                            + mediaMuxerWriter.sampleCount
                            + " path="
                            + file.getAbsolutePath());
        } catch (Exception e) {
            Log.e(
                    TAG,
                    "Failed to finish client encoded debug stream reason="
                            + reason
                            + " path="
                            + file.getAbsolutePath(),
                    e);
        }
    }

    /**
     * Unbinds the current context, destroys the surface and context if present, releases this
     * thread's EGL state and terminates the display. Errors are logged, and the finally always
     * returns the three fields to their sentinels, so initEgl can run again.
     */
    public final void releaseEgl() {
        try {
            if (!Intrinsics.areEqual(this.eglDisplay, EGL14.EGL_NO_DISPLAY)) {
                EGL14.eglMakeCurrent(
                        this.eglDisplay,
                        EGL14.EGL_NO_SURFACE,
                        EGL14.EGL_NO_SURFACE,
                        EGL14.EGL_NO_CONTEXT);
                if (!Intrinsics.areEqual(this.eglSurface, EGL14.EGL_NO_SURFACE)) {
                    EGL14.eglDestroySurface(this.eglDisplay, this.eglSurface);
                }
                if (!Intrinsics.areEqual(this.eglContext, EGL14.EGL_NO_CONTEXT)) {
                    EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
                }
                EGL14.eglReleaseThread();
                EGL14.eglTerminate(this.eglDisplay);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error releasing EGL", e);
        } finally {
            this.eglDisplay = EGL14.EGL_NO_DISPLAY;
            this.eglContext = EGL14.EGL_NO_CONTEXT;
            this.eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    /**
     * Debug artifacts are enabled only when an enable_all_resolutions directory exists under
     * camera_debug in internal storage or, failing that, in external app storage. Output always
     * goes to the internal camera_debug directory, created on demand; null is returned when no
     * flag directory exists or that directory cannot be created.
     */
    public final CameraDebugArtifactsConfig createDebugConfig() {
        File internalFlagDirectory =
                new File(new File(this.context.getFilesDir(), "camera_debug"), "enable_all_resolutions");
        File externalFilesDir = this.context.getExternalFilesDir(null);
        File externalFlagDirectory =
                externalFilesDir != null
                        ? new File(new File(externalFilesDir, "camera_debug"), "enable_all_resolutions")
                        : null;

        File selectedFlagDirectory =
                internalFlagDirectory.exists()
                        ? internalFlagDirectory
                        : (externalFlagDirectory != null && externalFlagDirectory.exists() ? externalFlagDirectory : null);
        if (selectedFlagDirectory == null) {
            return null;
        }
        File outputDirectory = new File(this.context.getFilesDir(), "camera_debug");
        if (!outputDirectory.exists() && !outputDirectory.mkdirs()) {
            Log.w(
                    TAG,
                    "Failed to create client camera debug directory: " + outputDirectory.getAbsolutePath());
            outputDirectory = null;
        }
        if (outputDirectory == null) {
            return null;
        }
        return new CameraDebugArtifactsConfig(selectedFlagDirectory, outputDirectory);
    }

    /**
     * quitSafely lets messages already due run before the looper ends; the join then waits without
     * a timeout, except on the background thread itself, where joining would wait on the current
     * thread forever. The fields are nulled either way.
     */
    public final void stopBackgroundThread() throws InterruptedException {
        HandlerThread handlerThread = this.backgroundThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        Looper myLooper = Looper.myLooper();
        HandlerThread handlerThread2 = this.backgroundThread;
        if (Intrinsics.areEqual(myLooper, handlerThread2 != null ? handlerThread2.getLooper() : null)) {
            Log.w(TAG, "called from backgroundThread itself, skip join to avoid deadlock");
        } else {
            HandlerThread handlerThread3 = this.backgroundThread;
            if (handlerThread3 != null) {
                handlerThread3.join();
            }
        }
        this.backgroundThread = null;
        this.backgroundHandler = null;
    }
}
