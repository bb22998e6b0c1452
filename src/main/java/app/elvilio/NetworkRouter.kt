package app.elvilio

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import app.net.RandomSubnets
import app.network.RouterNetworkCallback
import app.nat.NatGateway as VIPPluginHandler
import app.telemetry.TelemetryLogger
import app.transport.ServiceClient
import java.io.BufferedWriter
import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Routes IP packets read from the device and keeps the handler's DNS server up to date.
 */
class NetworkRouter @Throws(UnknownHostException::class) constructor(
    context: Context,
    val device: ServiceClient,
    private val metrics: StreamStatistics,
    sessionScope: CoroutineScope,
    port: Int
) {
    @Volatile var stopped = false
    private var lastDnsServer: Int? = null
    private val buffer = ByteArray(1024 * 128)
    val network: VNetwork
    private val queue: VQueue
    val scope: CoroutineScope
    val connectivityManager: ConnectivityManager
    private val ipHandler: VIPPluginHandler
    internal var readJob: Job? = null
    private val routerReadThread: Thread?
    private lateinit var networkCallback: RouterNetworkCallback
    private val dnsPollThread: Thread

    companion object {
        val LOG = TelemetryLogger("Router")

        /** [processQueue] of [router], in the static form its suspension frame (ProcessQueueContinuation) re-enters. */
        @JvmStatic
        suspend fun processQueue(router: NetworkRouter) = router.processQueue()
    }

    init {
        val habitatName = VNetwork(
            InetAddress.getByAddress(byteArrayOf(10, 0, 0, 0)) as Inet4Address,
            8,
            InetAddress.getByAddress(byteArrayOf(10, 0, 0, 1)) as Inet4Address,
            InetAddress.getByAddress(byteArrayOf(10, 0, 0, 2)) as Inet4Address
        )
        val index = Random.nextInt(0 until 3)
        val habitatNameWithRange = when (index) {
            0 -> RandomSubnets.generateRandomTenClassA()
            1 -> RandomSubnets.generateRandomTenNet()
            else -> RandomSubnets.generateRandom192Net()
        }
        network = habitatNameWithRange
        queue = VQueue(device, sessionScope)
        scope = CoroutineScope(
            sessionScope.coroutineContext
                .plus(Job(sessionScope.coroutineContext[Job]))
                .plus(CoroutineName("Router"))
        )
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Newer devices get the randomly chosen network, older ones the fixed one.
        if (device.version >= 16) {
            ipHandler = VIPPluginHandler(this, port, network)
            sessionScope.launch(CoroutineName("Set custom IP"), block = { NetworkConfigTask(this@NetworkRouter, 0).run() })
        } else {
            ipHandler = VIPPluginHandler(this, port, habitatName)
        }
        // Newer devices are read from a coroutine, older ones from a dedicated thread.
        if (device.version >= 9) {
            readJob = scope.launch(CoroutineName("Read network"), block = { read(1) })
            routerReadThread = null
        } else {
            val thread = Thread(RouterDnsTask(this, 0))
            routerReadThread = thread
            thread.name = "Router"
            thread.start()
        }
        updateDns()
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            RouterNetworkCallback(this).also { networkCallback = it }
        )
        dnsPollThread = Thread(RouterDnsTask(this, 1))
        dnsPollThread.name = "RouterDnsPoll"
        dnsPollThread.start()
        TelemetryLogger.logEvent(LOG, "${System.identityHashCode(this)} router started")
    }

    /** Forwards of the device's ports to this phone's, through the NAT (the PlugClaw UI and gateway). */
    @JvmField
    val hostForwarder = PortForwarding(ipHandler)

    /**
     * Reads a batch of packets from the device into the buffer and routes them.
     */
    suspend fun processQueue() {
        val len = if (device.version >= 5) {
            device.sendAndRecordTiming(true, buffer)
        } else {
            (device.endpoint as ElviLioConnection).ready.await()
            device.sendAndRecordTiming(false, buffer)
        }

        if (len != null) {
            handlePackets(len, buffer)
        }
    }

    /**
     * Splits the first [length] bytes of [data] into records of an int length,
     * a long timestamp and the IP packet, records the latency and hands each
     * packet to the IP handler.
     */
    fun handlePackets(length: Int, data: ByteArray) {
        val packetData = ByteBuffer.wrap(data, 0, length).order(ByteOrder.LITTLE_ENDIAN)
        while (packetData.remaining() >= 12) {
            val networkLen = packetData.int
            val timestamp = packetData.getLong()
            val ipPacketLen = networkLen - 8
            if (ipPacketLen < 0 || ipPacketLen > packetData.remaining()) {
                TelemetryLogger.logWarning(LOG, "Invalid packet length: $networkLen")
                return
            }
            val latency = metrics.networkLag
            val basis = metrics.timeBase
            val now = System.nanoTime() + basis.endTime - basis.startTime
            latency.addSample((now / 1000L - timestamp / 1000L).toFloat())
            metrics.networkIn.addSample(1.0f)
            val index = packetData.position()
            ipHandler.g(data, index, ipPacketLen)
            packetData.position(packetData.position() + ipPacketLen)
        }
    }

    @Throws(IOException::class)
    fun dump(writer: BufferedWriter) {
        writer.write("====== network ======\n")
        writer.write("network: $network\n")
        writer.write("queue depth: ${(runBlocking(block = VQueueCountTask(queue, null, 2)) as Number).toInt()}\n")
        writer.write("sender active: ${runBlocking(block = VQueueCountTask(queue, null, 0)) as Boolean}\n")
        writer.write("\n")
    }

    /**
     * Passes the first IPv4 DNS server of the active network to the IP handler when it changed.
     */
    fun updateDns() {
        val activeNetwork = connectivityManager.activeNetwork ?: return
        val linkProperties = connectivityManager.getLinkProperties(activeNetwork) ?: return
        val dnsServers = linkProperties.dnsServers ?: return
        val address = dnsServers.firstOrNull { it is Inet4Address }
        if (address != null) {
            val dns = ByteBuffer.wrap(address.address).order(ByteOrder.LITTLE_ENDIAN).int
            synchronized(this) {
                val current = lastDnsServer
                if (current == null || current != dns) {
                    ipHandler.i(dns)
                    lastDnsServer = dns
                    TelemetryLogger.logEvent(LOG, "DNS server updated to: $dns")
                }
            }
            return
        }
        TelemetryLogger.logWarning(LOG, "No IPv4 DNS server found in the list")
    }

    /** Runs the read task of [kind]; a read that fails, as when the device goes away, is logged and ends. */
    private suspend fun read(kind: Int) {
        try {
            NetworkConfigTask(this, kind).run()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            TelemetryLogger.logEventWithCause(LOG, "receive packet fail", e, 4)
        }
    }

    /** Queues one IP packet from the phone's network for the device. */
    suspend fun writeNetwork(packet: ByteArray) {
        queue.send(packet)
        metrics.networkOut.addSample(1.0f)
    }

    /** Stops routing: the reads and the DNS tracking end and the NAT closes. */
    fun close() {
        stopped = true
        connectivityManager.unregisterNetworkCallback(networkCallback)
        dnsPollThread.interrupt()
        scope.cancel()
        ipHandler.close()
    }
}
