package app.elvilio

/**
 * Client proxy of the device's camera service (com.fennetix.elvilio.camera.ICamService); [index] is the
 * service's version, which decides whether it takes capture results (3 and later). ProxyFactory(13) builds it
 * as [CamServiceStub].
 */
open class AndroidCameraEngine(
    private val dispatcher: Dispatcher,
    private val remote: HandleRef,
    @JvmField val index: Int,
) : CamService, SizedResource {
    override suspend fun setListener(listener: CameraControl, enabled: Boolean): Any? = attachCamera(listener, enabled)

    /** Call 1 as the proxy's own frames name it (ResumeContinuation9): attaches [listener], or detaches with null. */
    suspend fun attachCamera(listener: CameraControl?, enabled: Boolean): Any? =
        dispatcher.transactRemote(remote, 1, arrayOf(listener, enabled))

    override suspend fun start(): Any? = dispatcher.transactRemote(remote, 2, arrayOf())

    override suspend fun onCaptureResult(streamKey: String, snapshot: CameraCaptureResultSnapshot): Any? =
        dispatcher.transactRemote(remote, 3, arrayOf(streamKey, snapshot))

    override fun getCode(): Int = index

    override fun getName(): String = "com.fennetix.elvilio.camera.ICamService"

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> setListener(args[0] as CameraControl, args[1] as Boolean)
        2 -> start()
        3 -> onCaptureResult(args[0] as String, args[1] as CameraCaptureResultSnapshot)
        else -> throw IllegalArgumentException("Unknown method")
    }

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }
}

/** The camera service proxy under the name its interface registers (ProxyFactory(13)). */
class CamServiceStub(dispatcher: Dispatcher, remote: HandleRef, version: Int) : AndroidCameraEngine(dispatcher, remote, version)

/**
 * Hands one capture result of stream [streamKey] to the device's camera service ([engine]); a failure is logged,
 * the next result goes anyway.
 */
class CameraSnapshotPublisher(
    private val engine: AndroidCameraEngine,
    private val streamKey: String,
    private val snapshot: CameraCaptureResultSnapshot,
    completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        try {
            engine.onCaptureResult(streamKey, snapshot)
        } catch (e: Exception) {
            android.util.Log.w("CameraServer", "publish capture result fail", e)
        }
    }
}
