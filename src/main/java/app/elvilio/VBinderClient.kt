package app.elvilio

import app.telemetry.TelemetryMetrics
import app.transport.ServiceClient
import java.io.BufferedWriter
import java.io.IOException
import kotlinx.coroutines.Job

/**
 * All remote traffic goes through one BinderDispatcher built from the constructor arguments.
 */
class VBinderClient(
    elviLioDevice: ServiceClient,
    sessionScope: kotlinx.coroutines.CoroutineScope,
    recvBufferSize: Int,
    recvQueueSize: Int,
    metrics: TelemetryMetrics
) {
    lateinit var serviceManager: ServiceManagerProxy

    init {
        CoreProxies.register()
    }

    val dispatcher = BinderDispatcher(elviLioDevice, sessionScope, recvBufferSize, recvQueueSize, metrics)

    suspend fun getServiceManager(): ServiceManagerProxy {
        // The proxy is cached after the first successful lookup. If the transaction throws, the
        // field stays uninitialized and the next call tries again.
        if (!this::serviceManager.isInitialized) {
            // handle 0 addresses the remote service manager
            val smBinder = HandleRef(RefCountedCallback(0L, HandleOptions(3)))
            val r = dispatcher.transactRemote(smBinder, 2, emptyArray<Any?>())
            // Fails with ClassCastException if the reply is not a ServiceManagerProxy.
            serviceManager = r as ServiceManagerProxy
        }
        return serviceManager
    }

    @Throws(IOException::class)
    fun dump(writer: BufferedWriter) {
        writer.write("====== vbinder dispatcher ======\n")
        // Each size is read while holding that collection's own monitor.
        synchronized<Unit>(dispatcher.impls) {
            writer.write("holding ${dispatcher.impls.size} local handles\n")
        }
        synchronized<Unit>(dispatcher.callbacks) {
            writer.write("holding ${dispatcher.callbacks.size} remote handles\n")
        }
        writer.write("\n")

        writer.write("====== vbinder dispatcher ======\n")
        writer.write(
            "running task: ${
                dispatcher.scope.coroutineContext[Job]?.children?.count()
            }\n"
        )
        writer.write("request queue depth: ${dispatcher.waiters.size}\n")
        writer.write("\n")
    }

    companion object {
        /** Read by ValueProvider so that this class, and with it the proxy registry, is set up first. */
        @JvmField val DEFAULT_VALUE = 0

        init {
            CoreProxies.register()
        }
    }
}
