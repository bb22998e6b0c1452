/*
 * Lets a connected device use this phone's cameras. It reports each camera's capabilities as UTF-8
 * JSON, starts and stops one encoded stream at a time, and forwards control updates and capture
 * results. The CameraServer built at construction holds the stream state: its stream lock,
 * background handler, encoder and pending controls. This class decides when a stream starts or
 * stops, and fills that state in during startCamera. Construction launches two coroutines: one
 * registers with the device's camera service, and the other restarts a running stream when the
 * card's camera switch flips between real capture and black frames.
 */
package app.elvilio

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import app.camera.EncoderTask
import app.device2.UsbDeviceViewModel
import app.telemetry.TelemetryLogger
import app.transport.ObjectHolder
import app.transport.ServiceClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Every coroutine this controller launches runs in sessionScope. The config holder must carry a
 * UsbDeviceViewModel, because invokeCommand and syncCameraMode cast its value to that type.
 */
class CameraController(
    internal val context: Context,
    elviLioDevice: ServiceClient,
    private val binderClient: VBinderClient,
    @JvmField internal val sessionScope: CoroutineScope,
    private val config: ObjectHolder,
) : CameraControl, AutoCloseable {
    /**
     * The camera server calls handleCaptureResultSnapshot back with each capture result, so
     * results flow back into this controller.
     */
    internal val cameraSession =
        CameraServer(
            context,
            elviLioDevice,
            ::handleCaptureResultSnapshot,
        )
    /**
     * Guards active, activeRequest and realCapture as one unit, so the duplicate and stale checks
     * in invokeCommand, startSession and syncCameraMode see a consistent triple. It is separate
     * from cameraSession.streamLock.
     */
    internal val lock = Any()
    internal var activeRequest: StreamConfig? = null
    internal var active = false

    /**
     * Volatile because startCamera also writes it without holding lock.
     */
    @Volatile
    internal var realCapture = false

    /**
     * The reduced snapshot last published, used by handleCaptureResultSnapshot to drop repeats.
     */
    @Volatile
    @JvmField
    var activeStream: CameraCaptureResultSnapshot? = null

    /**
     * Stream key of the last published snapshot. It is set to null whenever a camera stops, so the
     * next stream's first result never matches it.
     */
    @Volatile
    @JvmField
    var activeStreamKey: String? = null

    /**
     * The elapsedRealtime milliseconds of the last publish. It is reset to 0 together with the two
     * fields above.
     */
    @Volatile
    @JvmField
    var streamStartTime: Long = 0L

    init {
        // Registration runs on the IO dispatcher. The mode watcher runs in the scope's own
        // dispatcher and suspends for as long as the card flow lives.
        sessionScope.launch(Dispatchers.IO) { broadcastCameraMode() }
        sessionScope.launch { syncCameraMode() }
    }

    override fun getName(): String = "com.fennetix.elvilio.camera.ICamCtrl"

    override fun getVersion(): Int = 2

    /**
     * Builds the capability report: a JSON array with one object per camera id, returned as UTF-8
     * bytes. If a CameraAccessException or SecurityException is thrown partway, the cameras
     * already appended are kept and the rest are skipped. A failure on the first id therefore
     * returns the bytes of "[]".
     */
    override suspend fun stopSession(): ByteArray {
        logger.logMessage("queryCamInfo")
        val adapter = cameraSession
        val infos = JSONArray()
        try {
            // The camera server's eventQueue holds the system CameraManager, which this method,
            // startCamera and openCamera all reach through a cast.
            val cameraIds = (adapter.eventQueue.value as CameraManager).cameraIdList
            for (camId in cameraIds) {
                val chars = (adapter.eventQueue.value as CameraManager).getCameraCharacteristics(camId)
                val lensFacing = chars.get(CameraCharacteristics.LENS_FACING)
                val orientation = chars.get(CameraCharacteristics.SENSOR_ORIENTATION)
                val map = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                // Without a stream configuration map the camera lists no sizes and no
                // streamConfigs, though its other fields are still filled in.
                val advertised = if (map != null) adapter.selectSurfaceConfigs(camId, chars, map) else emptyList()
                // The same selected configs appear twice: here as bare width and height, and below
                // with maxFps added.
                val sizeMaps = advertised.map { cfg -> mapOf(Pair("width", cfg.width), Pair("height", cfg.height)) }
                val streamConfigs = JSONArray()

                for (cfg in advertised) {
                    val streamJson = JSONObject()
                    streamJson.put("width", cfg.width)
                    streamJson.put("height", cfg.height)
                    streamJson.put("maxFps", cfg.maxFps)
                    // The pixel format is always YUV_420_888, the only format startCamera accepts.
                    streamJson.put("pixelFormat", ImageFormat.YUV_420_888)
                    streamConfigs.put(streamJson)
                }

                val advertisedRanges = chars.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
                val fpsRanges =
                    if (advertisedRanges != null) {
                        // Each advertised range is clamped first and duplicates are removed
                        // afterwards, so two ranges that clamp to the same bounds are reported
                        // once.
                        advertisedRanges.map { range -> CameraServer.clampFpsRange(range) }
                            .distinct()
                            .map { range ->
                                mapOf(
                                    Pair("min", range.lower),
                                    Pair("max", range.upper),
                                )
                            }
                    } else {
                        // A camera that advertises no AE target ranges is reported as a single
                        // fixed 30 to 30 range.
                        listOf(mapOf(Pair("min", 30), Pair("max", 30)))
                    }
                val supportedAfModes =
                    chars.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)?.toList()
                        ?: emptyList()
                // Absent integer characteristics are reported as -1 rather than omitted, so the
                // JSON keys are always present.
                val maxAeRegions =
                    chars.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) ?: -1
                val maxAwbRegions =
                    chars.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB) ?: -1
                val maxAfRegions =
                    chars.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) ?: -1
                val supportedFaceDetectModes =
                    chars.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES)?.toList()
                        ?: emptyList()
                val maxFaceCount =
                    chars.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT) ?: -1
                val activeArray = chars.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
                val activeArrayJson =
                    if (activeArray != null && activeArray.width() > 0 && activeArray.height() > 0) {
                        JSONObject()
                            .apply {
                                put("left", activeArray.left)
                                put("top", activeArray.top)
                                put("right", activeArray.right)
                                put("bottom", activeArray.bottom)
                            }
                    } else {
                        null
                    }
                val preCorrectionArray =
                    chars.get(CameraCharacteristics.SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE)
                val preCorrectionJson =
                    if (preCorrectionArray != null && preCorrectionArray.width() > 0 && preCorrectionArray.height() > 0) {
                        JSONObject()
                            .apply {
                                put("left", preCorrectionArray.left)
                                put("top", preCorrectionArray.top)
                                put("right", preCorrectionArray.right)
                                put("bottom", preCorrectionArray.bottom)
                            }
                    } else {
                        null
                    }
                // Absent float lens values become -1f, in line with the -1 used for the integer
                // fields.
                val minimumFocusDistance =
                    chars.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) ?: -1f
                val hyperfocalDistance =
                    chars.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE) ?: -1f
                val focusCalibration =
                    chars.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION) ?: -1
                val camObj = JSONObject()
                camObj.put("cameraId", camId)
                camObj.put("lensFacing", lensFacing)
                camObj.put("sensorOrientation", orientation)
                camObj.put("sizes", JSONArray(sizeMaps))
                camObj.put("fpsRanges", JSONArray(fpsRanges))
                camObj.put("streamConfigs", streamConfigs)
                camObj.put("supportedAfModes", JSONArray(supportedAfModes))
                camObj.put("maxAeRegions", maxAeRegions)
                camObj.put("maxAwbRegions", maxAwbRegions)
                camObj.put("maxAfRegions", maxAfRegions)
                camObj.put("supportedFaceDetectModes", JSONArray(supportedFaceDetectModes))
                camObj.put("maxFaceCount", maxFaceCount)
                if (activeArrayJson != null) {
                    camObj.put("sensorActiveArray", activeArrayJson)
                }

                if (preCorrectionJson != null) {
                    camObj.put("preCorrectionActiveArray", preCorrectionJson)
                }

                camObj.put("minimumFocusDistance", minimumFocusDistance)
                camObj.put("hyperfocalDistance", hyperfocalDistance)
                camObj.put("focusDistanceCalibration", focusCalibration)
                camObj.put("format", ImageFormat.YUV_420_888)
                infos.put(camObj)
            }
        } catch (e: CameraAccessException) {
            Log.e("CameraServer", "Failed to open camera: " + e.message, e)
        } catch (e: SecurityException) {
            Log.e("CameraServer", "SecurityException: " + e.message, e)
        }

        Log.d("CameraServer", infos.toString())
        val result = infos.toString()
        logger.logMessage("cameras info $result")
        return result.toByteArray(Charsets.UTF_8)
    }

    /**
     * Starts a stream for the request. The card's camera flow decides between real capture and
     * black frames, and is taken as true when no card exists. Real capture first needs the camera
     * permission, which is asked for if it is missing. The request then passes a duplicate check
     * under lock, any previously active camera is stopped, and startCamera runs.
     */
    override suspend fun invokeCommand(cid: Int, cameraId: String, width: Int, height: Int, fps: Int, format: Int) {
        val request = StreamConfig(cid, cameraId, width, height, fps, format)
        val cameraFlow: StateFlow<Boolean> =
            (config.value as UsbDeviceViewModel).getCurrentCard()?.cameraFlow
                ?: MutableStateFlow(true)
        // The mode is read once here; later switches of the card flow are handled by
        // syncCameraMode.
        val useRealCapture = cameraFlow.value
        if (useRealCapture) {
            // 0 is PackageManager.PERMISSION_GRANTED. Because of short-circuiting, the user is
            // asked only when the permission is not already held, through a coroutine in
            // sessionScope that resumes this one with the answer.
            val permissionGranted =
                ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") ==
                    0 ||
                    suspendCoroutine<Boolean> { cont ->
                        sessionScope.launch { cont.resume(requestCameraPermission()) }
                    }
            if (!permissionGranted) {
                logger.logErrorWithCause("camera permission denied by user")
                return
            }
        }

        var previousCameraId: String?
        synchronized(lock) {
            // The request is ignored only when the same request is already active in the same mode
            // and no stop is pending. A change in mode, or a stop in progress, goes through as a
            // restart.
            if (active && !cameraSession.stopRequested && activeRequest == request && realCapture == useRealCapture) {
                logger.logMessage("ignore duplicate start camera request")
                return
            }
            // The previous camera id is taken before activeRequest is overwritten, and only when a
            // stream was active.
            previousCameraId = if (active) activeRequest?.cameraId else null
            activeRequest = request
            active = true
            realCapture = useRealCapture
        }

        // The stop runs outside lock. Clearing the snapshot fields makes the new stream's first
        // capture result publish unconditionally.
        previousCameraId?.let {
            logger.logMessage("stop camera $it")
            activeStream = null
            activeStreamKey = null
            streamStartTime = 0L
            cameraSession.stopCamera(it)
        }

        startCamera(request, useRealCapture)
    }

    /**
     * Logs the update, rate-limited per label. Under streamLock it queues any AF trigger and
     * stores the persistent control for the camera server. It then posts applyPendingControls to
     * the background handler, so the camera work runs on the camera thread rather than the
     * caller's.
     */
    override suspend fun applySettings(cameraId: String, request: CameraRequestControl) {
        logger.logMessage("update camera request $cameraId $request")
        val adapter = cameraSession
        val nowMs = SystemClock.elapsedRealtime()
        val label = "$cameraId:$request"
        // The same request within one second is not logged again
        val suppress =
            synchronized(adapter.backgroundLock) {
                // Example: the same label at 5000 ms is logged, at 5600 ms it is suppressed, and
                // at 6100 ms it is logged again. A suppressed call leaves lastRequestLabelTime
                // unchanged, so the gap is measured from 5000.
                if (label == adapter.lastRequestLabel && nowMs - adapter.lastRequestLabelTime < 1000L) {
                    true
                } else {
                    adapter.lastRequestLabel = label
                    adapter.lastRequestLabelTime = nowMs
                    false
                }
            }
        if (!suppress) {
            Log.i("CameraServer", "updateCamRequest: cameraId=$cameraId control=$request")
        }

        adapter.streamLock.lock()
        try {
            // A nonzero AF trigger is a one-shot action. It is appended to pendingControls, so
            // several triggers arriving before the handler runs are kept in arrival order.
            if (request.afTrigger != null && request.afTrigger != 0) {
                adapter.pendingControls.addLast(PendingRequestControlEntry(cameraId, request))
            }

            adapter.requestCameraId = cameraId
            // A queued AF trigger is not kept in the persistent control
            val merged =
                if (request.afTrigger != null && request.afTrigger != 0) {
                    CameraRequestControl(
                        request.aeTargetFpsMin,
                        request.aeTargetFpsMax,
                        request.afMode,
                        request.aeRegion,
                        request.afRegion,
                        request.focusDistance,
                        request.faceDetectMode,
                        request.virtualSensorWidth,
                        request.virtualSensorHeight,
                    )
                } else {
                    request
                }

            // Replaces the previous persistent control as a whole; fields are not merged with the
            // earlier one.
            adapter.pendingControl = merged
        } finally {
            adapter.streamLock.unlock()
        }

        // backgroundHandler stays null until startCamera creates it. Before that nothing is
        // posted, and the stored control and queued triggers remain in the server.
        val tHandler = adapter.backgroundHandler
        tHandler?.post { adapter.applyPendingControls() }
    }

    /**
     * Stops the active stream for cameraId. The call is ignored when nothing is active, or when a
     * different camera is active. The return inside synchronized leaves the whole method, so
     * shouldStop is true whenever it is assigned. With active true but no recorded request, any
     * cameraId is accepted.
     */
    override suspend fun startSession(cameraId: String) {
        val shouldStop =
            synchronized(lock) {
                if (!active) {
                    logger.logMessage("ignore stop camera request without active stream, requested=$cameraId")
                    return
                }

                val activeCameraId = activeRequest?.cameraId
                if (activeCameraId != null && activeCameraId != cameraId) {
                    logger.logMessage("ignore stale stop camera request, requested=$cameraId active=$activeCameraId")
                    return
                }

                active = false
                activeRequest = null
                true
            }
        if (!shouldStop) {
            return
        }
        logger.logMessage("stop camera $cameraId")
        // Clears the throttle state so no stale snapshot suppresses results from a later stream.
        activeStream = null
        activeStreamKey = null
        streamStartTime = 0L
        cameraSession.stopCamera(cameraId)
    }

    /**
     * Sets up one stream while holding streamLock. It clamps fps, creates a fresh background
     * HandlerThread, checks the camera id and format, creates and starts the H.264 encoder, and
     * starts the encoder thread. It then either starts black-frame generation or opens the real
     * camera on the background handler. Every failure path calls stopStream(true) and returns.
     * Each call makes a new HandlerThread, which is ended in finally if the start did not reach
     * streaming.
     */
    fun startCamera(
        config: StreamConfig,
        realCapture: Boolean,
    ) {
        logger.logMessage(
            "start camera ${config.cid} ${config.cameraId} ${config.streamWidth} X ${config.streamHeight} ${config.fps} ${config.streamImageFormat}, real=$realCapture",
        )
        this.realCapture = realCapture
        val adapter = cameraSession
        val cid = config.cid
        val cameraId = config.cameraId
        val width = config.streamWidth
        val height = config.streamHeight
        val requestedFps = config.fps
        val format = config.streamImageFormat
        adapter.streamLock.lock()
        try {
            // Example: a request for 60 fps runs at 30 and a request for 0 runs at 1. The clamp is
            // logged when the value changes.
            val fps = requestedFps.coerceIn(1, 30)
            // Clears the stop flags of a previous stream before the new one starts.
            adapter.stopped.set(false)
            adapter.stopping.set(false)
            Log.d(
                "CameraServer",
                "startCamera: cid $cid, cameraId $cameraId, w*h:$width * $height, fps:$fps,format:$format, real=$realCapture",
            )
            if (fps != requestedFps) {
                Log.i(
                    "CameraServer",
                    "Clamp requested startCamera fps from $requestedFps to $fps for cameraId=$cameraId",
                )
            }

            // The handler built on this thread later receives both applySettings posts and the
            // openCamera callbacks.
            val backgroundThread = HandlerThread("CameraBackground")
            backgroundThread.start()
            adapter.backgroundThread = backgroundThread
            adapter.backgroundHandler = Handler(adapter.backgroundThread!!.looper)
            try {
                if (realCapture) {
                    val cameraIds = (adapter.eventQueue.value as CameraManager).cameraIdList
                    // Real capture requires the id to appear in the system's camera list. Black
                    // frames accept any id.
                    for (id in cameraIds) {
                        if (id == cameraId) {
                            adapter.activeCamId = cameraId
                            break
                        }
                    }

                    if (adapter.activeCamId == null) {
                        Log.e("CameraServer", "No matched camera found!")
                        adapter.stopStream(true)
                        return
                    }
                } else {
                    adapter.activeCamId = cameraId
                }

                // The format is checked only after the background thread exists; that thread is
                // then ended by the finally block.
                if (format != ImageFormat.YUV_420_888) {
                    Log.e("CameraServer", "Unsupported pixel format")
                    adapter.stopStream(true)
                    return
                }

                // Lens facing is passed to the encoder factory for real capture only; black frames
                // pass null.
                val lensFacing =
                    if (realCapture) {
                        (adapter.eventQueue.value as CameraManager)
                            .getCameraCharacteristics(cameraId)
                            .get(CameraCharacteristics.LENS_FACING)
                    } else {
                        null
                    }
                // A null encoder means creation failed, and the start is abandoned.
                adapter.encoder = CameraServer.createH264Encoder(adapter, width, height, fps, lensFacing)
                if (adapter.encoder == null) {
                    Log.e("CameraServer", "Failed to create media codec")
                    adapter.stopStream(true)
                    return
                }

                // A null result means debug capture is off. In that case neither the raw reader
                // nor the encoded recorder is created.
                val debugArtifacts = adapter.createDebugConfig()
                if (debugArtifacts != null) {
                    Log.i(
                        "CameraServer",
                        "Camera debug artifacts enabled marker=${debugArtifacts.markerFile.absolutePath} outputDir=${debugArtifacts.outputDir.absolutePath}",
                    )
                }
                // From here on, the finally block no longer ends the background thread, and later
                // failures rely on the catch blocks' stopStream(true).
                adapter.streaming = true
                Log.d("CameraServer", "startCamera: isActive now")
                // MediaCodec allows the input surface only after configure and before start, which
                // is why it is created before encoder start.
                adapter.inputSurface = adapter.encoder!!.createInputSurface()
                adapter.encoder!!.start()
                val rawDebugReader: ImageReader? =
                    if (realCapture && debugArtifacts != null) {
                        adapter.createRawDebugReader(
                            debugArtifacts.outputDir,
                            cameraId,
                            cid,
                            width,
                            height,
                        )
                    } else {
                        null
                    }

                var encodedDebugRecorder: MediaMuxerWriter? = null
                if (debugArtifacts != null) {
                    val recorder = CameraServer.createEncodedDebugRecorder(debugArtifacts.outputDir, cameraId, cid, width, height)
                    if (recorder != null) {
                        Log.i(
                            "CameraServer",
                            "Enabled client encoded debug stream capture for cameraId=$cameraId $width" +
                                "x$height, path=${(recorder.output as java.io.File).absolutePath}",
                        )
                    }

                    encodedDebugRecorder = recorder
                }

                adapter.encodedDebugRecorder = encodedDebugRecorder
                // The encoder output is drained on its own thread, which is started before any
                // frames are produced.
                val encodingThread = Thread(EncoderTask(adapter, cid, 2))
                adapter.encodingThread = encodingThread
                encodingThread.start()
                // Black-frame streams end here without opening a camera, so CameraManager is never
                // touched.
                if (!realCapture) {
                    adapter.startBlackFrameThread(cid, width, height, fps)
                    return
                }

                (adapter.eventQueue.value as CameraManager).openCamera(
                    cameraId,
                    CameraOpenCallback(adapter, rawDebugReader, cameraId, fps),
                    adapter.backgroundHandler,
                )
            } catch (e: CameraAccessException) {
                Log.e("CameraServer", "Failed to open camera: " + e.message, e)
                adapter.stopStream(true)
            } catch (e: SecurityException) {
                Log.e("CameraServer", "SecurityException: " + e.message, e)
                adapter.stopStream(true)
            } catch (e: IOException) {
                Log.e("CameraServer", "IOException: " + e.message, e)
                adapter.stopStream(true)
            } catch (e: Exception) {
                Log.e("CameraServer", "Exception: " + e.message, e)
                adapter.stopStream(true)
            }
        } finally {
            // A start that failed before streaming began also ends the background thread it made.
            if (!adapter.streaming) runCatching { adapter.stopBackgroundThread() }
            adapter.streamLock.unlock()
        }
    }

    /**
     * Only the camera server's stream is stopped, with notification. The controller's lock-guarded
     * fields and sessionScope are left as they are.
     */
    override fun close() {
        logger.logMessage("close")
        val session = cameraSession
        Log.d("CameraServer", "close")
        session.stopStream(true)
    }

    /** The stream's lock, its control step and its stop, as the camera thread's runnables reach them (ActionRunnable). */
    @JvmField
    val streamLock: java.util.concurrent.locks.ReentrantLock = cameraSession.streamLock

    /**
     * Returns whatever the camera server's pending-control step reports.
     */
    fun applyPendingControls(): Boolean = cameraSession.applyPendingControls()

    fun stopStream(shouldSendStreamStopped: Boolean) {
        cameraSession.stopStream(shouldSendStreamStopped)
    }

    /** The device's camera service once this controller is registered with it (ElviLioTask's kind 12). */
    @Volatile
    @JvmField
    var connection: CamService? = null

    /**
     * An alias of connection, readable and writable under either name.
     */
    var camService: CamService?
        get() = connection
        set(value) {
            connection = value
        }

    /** The holder of the device model, through which the camera permission is asked for. */
    val host: ObjectHolder get() = config

    /** The vbinder client through which the device's camera service is reached (ElviLioTask's kind 12). */
    internal val connector: VBinderClient get() = binderClient

    /** Offers this phone's cameras to the device: registers with its camera service and starts it (ElviLioTask's kind 12). */
    private suspend fun broadcastCameraMode() {
        ControllerCoroutine(null, this, 12).run()
    }

    /**
     * Follows the card's camera switch: a stream running in the other mode restarts in the new one (real capture or
     * black frames), through CameraRestartJob, which asks for the permission first when switching to real capture.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun syncCameraMode() {
        val viewModel = config.value as UsbDeviceViewModel
        // flatMapLatest switches to the new card's camera flow on each card change, and uses true
        // when there is no card. distinctUntilChanged then passes on only real switches of mode.
        viewModel.cardKeyFlow
            .flatMapLatest { viewModel.getCurrentCard()?.cameraFlow ?: flowOf(true) }
            .distinctUntilChanged()
            .collect { enabled ->
                val request = synchronized(lock) { if (active && realCapture != enabled) activeRequest else null }
                if (request != null) CameraRestartJob(enabled, this, request).run()
            }
    }

    /** Asks the user for the camera permission through the device model's requester; true when granted. */
    suspend fun requestCameraPermission(): Boolean =
        suspendCoroutine { cont ->
            sessionScope.launch { ControllerCoroutine(this@CameraController, cont, 13).run() }
        }

    /**
     * One capture result of stream [streamKey] from the camera server. Services of version 3 and later get it when
     * it differs from the last one sent in anything but its exposure values, or 250 ms after that one.
     */
    fun handleCaptureResultSnapshot(streamKey: String, snapshot: CameraCaptureResultSnapshot) {
        // Only AndroidCameraEngine connections receive snapshots; any other connection type, or
        // none, drops them.
        val engine = connection as? AndroidCameraEngine ?: return
        if (engine.index < 3) return
        val now = SystemClock.elapsedRealtime()
        // Only this reduced copy, with its last three values nulled, is compared and stored. The
        // full snapshot is what gets published.
        val reduced = CameraCaptureResultSnapshot(
            snapshot.frameNumber, snapshot.sensorTimestampNs, snapshot.afMode, snapshot.afState, snapshot.aeState,
            snapshot.awbState, snapshot.faceDetectMode, snapshot.faceCount, snapshot.faces, snapshot.focusDistance,
            null, null, null,
        )
        // Example: an unchanged result on the same stream 100 ms after the last publish is
        // dropped, and one arriving 260 ms after is sent. streamStartTime moves only on a publish,
        // so a steady stream publishes roughly every 250 ms.
        if (streamKey == activeStreamKey && reduced == activeStream && now - streamStartTime < 250L) return
        activeStreamKey = streamKey
        activeStream = reduced
        streamStartTime = now
        // Publishing runs on the IO dispatcher, so the camera server's callback thread is not
        // blocked by it.
        sessionScope.launch(Dispatchers.IO, block = CameraSnapshotPublisher(engine, streamKey, snapshot, null))
    }

    companion object {
        /**
         * A single logger shared by every controller instance.
         */
        internal val logger = TelemetryLogger("CameraService")
    }
}
