/*
 * Runs one of many coroutine bodies, chosen by the integer selector, and casts receiver and
 * argument to whatever that body expects. A mismatched kind and argument fails with a cast
 * exception. The bodies send battery levels, clipboard text, camera buffers and framed packets to
 * the remote side, look up remote services through a service manager, and hand permission results
 * back to a waiting continuation. Some bodies run until cancelled: the timestamp sync runs every
 * second and the battery refresh every minute, and the refresh re-enters this class with kind 0
 * for each sample. Kinds 3 and 6 launch a new job and store it on its owner only after joining the
 * job stored before.
 */
package elvilio

import android.Manifest
import android.system.ErrnoException
import android.system.OsConstants
import android.util.Log
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import manage.IManagementService
import app.hardware.usb.ElviLioSession
import app.transport.ServiceClient
import app.device2.PredicateAdapter
import app.device2.UsbDeviceViewModel
import app.device2.deviceEvents
import app.device2.requestPermission
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import app.elvilio.BatteryEventQueue as BatteryMonitor
import app.elvilio.BatteryQuery
import app.elvilio.BinderDispatcher
import app.elvilio.BinderReceiveLoop
import app.elvilio.CameraController
import app.elvilio.CameraServer
import app.elvilio.CameraStopTask
import app.elvilio.CamService as ICamService
import app.elvilio.ClipboardSync
import app.elvilio.CodedPacket
import app.elvilio.CodedPacket as SizedDataPacket
import app.elvilio.FlaggedBinaryPayload
import app.elvilio.FrameQueue
import app.elvilio.GnssManager as LocationService
import app.elvilio.HostBatteryInfo
import app.elvilio.IClipboardService
import app.elvilio.IdentityPredicate2 as ReaderMatcher
import app.elvilio.IntListRequest as ByteRequest
import app.elvilio.ManagementServiceProxy
import app.elvilio.NetworkConfigTask
import app.elvilio.NetworkRouter
import app.elvilio.PacketBodyWriter
import app.elvilio.PageReader
import app.elvilio.RequestRegistration
import app.elvilio.ShareImportHandler as SessionCollector
import app.elvilio.host
import app.elvilio.VibratorHelper as CallbackRegistry
import app.elvilio.DeviceInfoKey
import app.telemetry.TelemetryLogger

// Coroutine bodies used by the USB OS session components; [kind] selects the body that runs.
class ElviLioTask(
    val receiver: Any?,
    val argument: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    /**
     * This form leaves receiver null, so it only fits kinds whose bodies read nothing but
     * argument, such as 1, 3, 6, 12, 14, 16, 21 and the default branch.
     */
    constructor(argument: Any?, kind: Int) : this(null, argument, kind)

    /** The callers' four-argument form (receiver, argument, the continuation, unused, kind), as the camera's StreamCoroutine. */
    constructor(receiver: Any?, argument: Any?, completion: Any?, kind: Int) : this(receiver, argument, kind)

    /** Runs the body in a scope of its own, for the callers that run it directly (ControllerCoroutine's form). */
    suspend fun run(): Any? = coroutineScope { invoke(this) }

    /**
     * None of the bodies uses the scope parameter. Any kind outside 0 to 22, including negative
     * values, falls through to collectDeviceEvents.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> sendBatteryInfo()
        1 -> loadManagementInfo()
        2 -> pruneCallbacks()
        3 -> readNetwork()
        4 -> sendBytesNetwork()
        5 -> sendBytesHardware()
        6 -> bindDispatcherLoop()
        7 -> sendFrames()
        8 -> sendPackets()
        9 -> sendEncoded()
        10 -> sendCamBuffer()
        11 -> writeFrame()
        12 -> connectCamera()
        13 -> requestCameraPermission()
        14 -> syncTimestamps()
        15 -> pruneCallbacksDelayed()
        16 -> drainFrameQueue()
        17 -> pruneCallbacksLate()
        18 -> fetchInfo()
        19 -> pruneCallbacksMid()
        20 -> sendClipboard()
        21 -> refreshBattery()
        22 -> requestLocationPermission()
        else -> collectDeviceEvents()
    }

    /**
     * The level goes out as four little-endian bytes, so 85 becomes 0x55 0x00 0x00 0x00. Failures
     * are logged and never rethrown, so a failed send cannot end the refreshBattery loop.
     */
    private suspend fun sendBatteryInfo() {
        try {
            val client = (receiver as BatteryMonitor).client as ServiceClient
            val level = (argument as HostBatteryInfo).percentage
            client.sendRequest(
                ByteRequest(27, 2, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(level).array())
            )
        } catch (e: Exception) {
            BatteryMonitor.logger.log("Failed to set battery info", e)
        }
    }

    private suspend fun loadManagementInfo() {
        val session = argument as ElviLioSession
        val connector = session.vBinder
        // If fetching the service manager throws or yields null, the stored management info is
        // cleared and the body ends. A failed getService call or a failed cast still propagates.
        val manager = runCatching { connector.getServiceManager() }.getOrNull() ?: run { session.managementInfo = null; return }
        val service = manager.getService("management") as IManagementService
        session.managementInfo = (service as ManagementServiceProxy).getManagementInfo()
    }

    /**
     * Waits, removes every pending entry that the reader matcher (mode 0, adapter code 4) accepts,
     * and invokes the reader only if something was removed. The other prune variants differ only
     * in delay (10 or 100 ms) and in their mode and code pairs.
     */
    private suspend fun pruneCallbacks() {
        delay(100L)
        val pending = (receiver as CallbackRegistry).pending
        val reader = argument as PageReader
        if (pending.removeIf(PredicateAdapter(ReaderMatcher(reader, 0), 4))) {
            reader.invoke()
        }
    }

    private suspend fun readNetwork() {
        val manager = argument as NetworkRouter
        // Routers reporting a protocol version below 17 get no network read at all.
        if (manager.device.protocolVersion() < 17) return
        val task = CoroutineName("Read network")
        // The new read job is launched first and may already be running while the previous job is
        // joined. readJob is replaced only once the previous job has finished.
        val job = manager.scope.launch(task) { NetworkConfigTask(manager, 3).run() }
        manager.readJob?.join()
        manager.readJob = job
    }

    private suspend fun sendBytesNetwork() {
        val manager = receiver as NetworkRouter
        try {
            manager.writeNetwork(argument as ByteArray)
        } catch (e: Exception) {
            TelemetryLogger.log(NetworkRouter.LOG, "send fail", e)
            // The exception is rethrown after logging, so the caller still sees the failed send.
            throw e
        }
    }

    /**
     * The value returned by the client's write becomes this body's result.
     */
    private suspend fun sendBytesHardware(): Any? =
        (receiver as ElviLioSession).client.write(argument as ByteArray)

    private suspend fun bindDispatcherLoop() {
        val dispatcher = argument as BinderDispatcher
        // This follows the same order as readNetwork: launch the new receive loop, wait for the
        // old one, then store the new job.
        val job = dispatcher.scope.launch { BinderReceiveLoop(dispatcher, 0).run() }
        dispatcher.receiveJob?.join()
        dispatcher.receiveJob = job
    }

    private suspend fun sendFrames() {
        val list = argument as ArrayList<ByteBuffer>
        // Each buffer contributes its remaining bytes plus 4, so buffers with 100 and 20 bytes
        // remaining give a declared size of 128. Kind 8 builds the same body under code 17 instead
        // of 9.
        val p = SizedDataPacket(9, list.sumOf { it.remaining() + 4 })
        p.bodyWriter = PacketBodyWriter(Ref.ObjectRef<Any?>(), list, Ref.ObjectRef<Any?>(), 0)
        (receiver as ServiceClient).sendPacket(p)
    }

    private suspend fun sendPackets() {
        val list = argument as List<ByteBuffer>
        val p = CodedPacket(17, list.sumOf { it.remaining() + 4 })
        p.bodyWriter = PacketBodyWriter(Ref.ObjectRef<Any?>(), list, Ref.ObjectRef<Any?>(), 0)
        (receiver as ServiceClient).sendPacket(p)
    }

    private suspend fun sendEncoded() {
        val bytes = argument as ByteArray
        (receiver as Channel<Any?>).send(bytes)
    }

    private suspend fun sendCamBuffer() {
        val camera = receiver as CameraServer
        try {
            camera.elviLioDevice.sendRequest(ByteRequest(30, 2, argument as ByteArray))
        } catch (e: Exception) {
            // Stop the stream once when the USB link is gone; log anything else.
            var cause: Throwable? = e
            // Walks the cause chain from the caught exception outward. Only ENODEV, EBADF or
            // ENOMEM found anywhere in the chain end the walk without logging an error. Any other
            // exception, once the chain runs out, is logged at error level.
            while (true) {
                if (cause == null) {
                    Log.e("CameraServer", "sendCamBuffer Exception", e)
                    break
                }
                if (cause is ErrnoException) {
                    val errno = cause.errno
                    if (errno == OsConstants.ENODEV || errno == OsConstants.EBADF || errno == OsConstants.ENOMEM) {
                        // The compare-and-set lets only the first failing send schedule the stop,
                        // even when several sends fail at the same moment. Later matching failures
                        // just break out without logging.
                        if (camera.stopped.compareAndSet(false, true)) {
                            Log.w("CameraServer", "terminal USB write failure while sending camera frame, stopping stream", e)
                            val task = CameraStopTask(camera, 1)
                            val handler = camera.backgroundHandler
                            // Falls back to a dedicated thread when there is no background handler
                            // or the handler rejects the post, so the stop still runs.
                            if (handler == null || !handler.post(task)) {
                                Thread(task, "CameraStopOnUsbDisconnect").start()
                            }
                        }
                        break
                    }
                }
                cause = cause.cause
            }
        }
    }

    private suspend fun writeFrame() {
        val collector = argument as FlowCollector<Any?>
        (receiver as Channel<Any?>).consumeAsFlow().collect(collector)
    }

    private suspend fun connectCamera() {
        val service = argument as CameraController
        try {
            val manager = service.connector.getServiceManager()
            service.camService = manager.getService("cameraService") as ICamService
            service.camService?.setListener(service, true)
            service.camService?.start()
        } catch (e: Exception) {
            // The exception itself is not logged here, only the fixed message.
            CameraController.logger.log("Failed to connect to plugOS camera service")
        }
    }

    private suspend fun requestCameraPermission() {
        val dispatch = argument as Continuation<Boolean>
        try {
            val viewModel = (receiver as CameraController).host.viewModel as UsbDeviceViewModel
            val granted = viewModel.requestPermission.request(arrayOf(Manifest.permission.CAMERA))
            // The continuation is resumed with the grant result, or with false when the request
            // throws.
            dispatch.resume(granted)
        } catch (e: Exception) {
            CameraController.logger.log("Failed to request camera permission", e)
            dispatch.resume(false)
        }
    }

    private suspend fun syncTimestamps(): Nothing {
        val x = argument as ElviLioSession
        while (true) {
            try {
                val times = x.timestampSync
                val remoteTime = x.client.getRemoteTime()
                val now = System.nanoTime()
                val lastLocalTime = times.lastLocalTime
                // The first sample only records the two clocks. For example, with the previous
                // sample at local 1.0 s and remote 5.0 s, and the current one at local 2.0 s and
                // remote 6.0005 s, the offset grows by 6.0005 − (1.0 + 5.0) = 0.0005 s.
                if (lastLocalTime != 0L) {
                    val clock = times
                    if (clock != null) {
                        // remote elapsed time minus local elapsed time since the previous sample
                        clock.offset += remoteTime - (now - lastLocalTime + times.lastRemoteTime)
                    }
                }
                times.lastLocalTime = now
                times.lastRemoteTime = remoteTime
            } catch (e: Exception) {
                Log.w("ElviLioSession", "sync timestamp fail", e)
            }
            // The delay sits outside the try, so cancelling during the wait ends the loop.
            // Failures inside the try only skip that sample.
            delay(1000L)
        }
    }

    private suspend fun pruneCallbacksDelayed() {
        delay(10L)
        val pending = (receiver as CallbackRegistry).pending
        val reader = argument as PageReader
        if (pending.removeIf(PredicateAdapter(ReaderMatcher(reader, 1), 8))) {
            reader.invoke()
        }
    }

    private suspend fun drainFrameQueue() {
        val queue = argument as FrameQueue
        // The body waits once before the first batch. Later batches follow without a delay for as
        // long as frames remain.
        delay(queue.flushDelayMillis)
        var hasMore: Boolean
        do {
            hasMore = false
            queue.lock.lock()
            val frames = try {
                val taken = FrameQueue.takeFrames(queue)
                if (queue.frames.isNotEmpty()) hasMore = true
                else queue.flushJob = null
                taken
            } finally {
                queue.lock.unlock()
            }
            // The consumer is called after the lock is released, so the consumer call never holds
            // the lock.
            queue.consumer(frames)
        } while (hasMore)
    }

    private suspend fun pruneCallbacksLate() {
        delay(10L)
        val pending = (receiver as CallbackRegistry).pending
        val reader = argument as PageReader
        if (pending.removeIf(PredicateAdapter(ReaderMatcher(reader, 2), 10))) {
            reader.invoke()
        }
    }

    private suspend fun fetchInfo(): Any? {
        val wantedInfo = (argument as DeviceInfoKey).code
        // The request carries code 31 and the key's code as four little-endian bytes. Its answer
        // is whatever RequestRegistration returns inside its own scope.
        val request = FlaggedBinaryPayload(false, false, 31,
            ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(wantedInfo).array()
        )
        return coroutineScope(RequestRegistration(receiver as ServiceClient, request, null))
    }

    private suspend fun pruneCallbacksMid() {
        delay(100L)
        val pending = (receiver as CallbackRegistry).pending
        val reader = argument as PageReader
        if (pending.removeIf(PredicateAdapter(ReaderMatcher(reader, 3), 12))) {
            reader.invoke()
        }
    }

    private suspend fun sendClipboard() {
        try {
            val manager = (receiver as ClipboardSync).binderClient.getServiceManager()
            val service = manager.getService("clipboardService") as IClipboardService
            service.setClipboardText(argument as String)
        } catch (e: Exception) {
            // Failures are logged with the exception's text and never rethrown.
            TelemetryLogger.log(ClipboardSync.LOG, "Failed to send clip plugOS: $e")
        }
    }

    private suspend fun refreshBattery(): Nothing {
        val battery = argument as BatteryMonitor
        // One sample is taken right away and then one every 60 s. The query runs on the main
        // dispatcher and the send on the IO dispatcher. The fresh value is stored on the monitor
        // before it is sent.
        battery.info = withContext(Dispatchers.Main, BatteryQuery(battery, null, 0))
        withContext(Dispatchers.IO, ElviLioTask(battery, battery.info, 0))
        while (true) {
            delay(60000L)
            battery.info = withContext(Dispatchers.Main, BatteryQuery(battery, null, 0))
            withContext(Dispatchers.IO, ElviLioTask(battery, battery.info, 0))
        }
    }

    private suspend fun requestLocationPermission() {
        val dispatch = argument as Continuation<Boolean>
        try {
            val viewModel = (receiver as LocationService).host.viewModel as UsbDeviceViewModel
            val grants = viewModel.requestPermission.request(arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION))
            // Both location permissions are asked in one request. A failed request resumes the
            // continuation with false.
            dispatch.resume(grants)
        } catch (e: Exception) {
            TelemetryLogger.log(LocationService.LOG, "Failed to request GNSS permission", e)
            dispatch.resume(false)
        }
    }

    private suspend fun collectDeviceEvents() {
        val session = argument as ElviLioSession
        (session.host.viewModel as UsbDeviceViewModel).deviceEvents.collect(SessionCollector(session, 4))
    }

}
