/*
 * Provides both sides of a ping benchmark. Each timing method looks up "ping@server" through the
 * service manager, calls a remote method a given number of times, and returns the elapsed
 * monotonic milliseconds. The empty methods and getPingStatus are the targets those loops call.
 * Incoming calls go through dispatch to b_2.d.
 */
package app.elvilio

import android.support.v4.media.session.b_2
import app.elvilio.ServiceManagerProxy
import kotlin.random.Random
import kotlin.time.TimeSource

class PingServiceImpl(
    private val serviceManager: ServiceManagerProxy
) : IPingService, LocalService {
    /**
     * Cached random reply, reused while callers keep asking for the same size.
     */
    private var payload = ByteArray(0)

    override suspend fun connectPing() {
    }

    override suspend fun pingHost(hostCount: Int): Long {
        // Throws ClassCastException if the manager is not a RemoteServiceManager; the lookup
        // happens before the timer starts, so it is not counted.
        val pingService = (serviceManager as RemoteServiceManager).getService("ping@server") as IPingService
        val startMark = TimeSource.Monotonic.markNow()
        repeat(hostCount) {
            pingService.connectPing()
        }
        // With hostCount 0, the loop does nothing and the result is about 0.
        return startMark.elapsedNow().inWholeMilliseconds
    }

    override suspend fun pingPayload(data: ByteArray) {
    }

    override suspend fun sendPingBurst(value: Int, payloadSize: Int): Long {
        val pingService = (serviceManager as RemoteServiceManager).getService("ping@server") as IPingService
        val startMark = TimeSource.Monotonic.markNow()
        repeat(value) {
            pingService.getPingStatus(payloadSize)
        }
        return startMark.elapsedNow().inWholeMilliseconds
    }

    override suspend fun getPingStatus(size: Int): ByteArray {
        val current = payload
        // Example: requests for 64, 64 and then 128 bytes generate fresh random bytes on the first
        // and third calls only.
        if (current.size != size) {
            val updated = ByteArray(size)
            Random.nextBytes(updated)
            payload = updated
        }
        return payload
    }

    override suspend fun setPingMode(frequency: Int, value: Int): Long {
        // The payload is filled before the timer starts, so random generation is not counted in
        // the result.
        val payload = ByteArray(value)
        Random.nextBytes(payload)
        val pingService = (serviceManager as RemoteServiceManager).getService("ping@server") as IPingService
        val startMark = TimeSource.Monotonic.markNow()
        repeat(frequency) {
            pingService.pingPayload(payload)
        }
        return startMark.elapsedNow().inWholeMilliseconds
    }

    override fun getName(): String {
        return "com.fennetix.elvilio.vbinder.IPingService"
    }

    override fun dispatch(code: Int, args: Array<Any?>, context: DispatchContext): Any? {
        return b_2.d(this, code, args, context)
    }

    override fun getCode(): Int {
        return 1
    }
}
