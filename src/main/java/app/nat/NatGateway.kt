/*
 * Wraps a native NAT library: creating an instance passes the MTU and the network's addresses to
 * native code, then starts a thread named "Nat" that runs `d()`. Port-forward calls and `close()`
 * share the instance lock and the `closed` flag, and fail or return false once the gateway is
 * closed. Native code hands outgoing packets to `writePacket`, which queues them to the router.
 */
package app.nat

import app.elvilio.NetworkRouter
import app.elvilio.VNetwork

import com.fennetix.elvilio.client.core.util.JniRegistry

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NatGateway(
    private val router: NetworkRouter,
    mtu: Int,
    network: VNetwork
) {
    /**
     * Set once by `close()` and never cleared; every shown read and write happens under the
     * instance lock.
     */
    @Volatile
    private var closed = false

    // Used by the native side
    private var nativeHandle = 0L
    private val thread: Thread

    private external fun d()
    private external fun e(mtu: Int, networkId: Int, netmask: Int, routerIp: Int, peerIp: Int)
    external fun g(pkt: ByteArray, offset: Int, length: Int)
    private external fun h()
    external fun i(dnsServer: Int)

    private external fun j(
        guestPort: Int,
        requestedHostPort: Int,
        listenOnAllInterfaces: Boolean
    ): Int

    private external fun k(hostPort: Int, listenOnAllInterfaces: Boolean): Boolean

    init {
        val i = network.networkAddress
        // `e` returns before the thread starts, so `d()` never runs ahead of it.
        e(mtu, i, network.mask, network.routerAddress, network.peerAddress)
        // The native loop runs on its own thread until close()
        thread = Thread { d() }
        thread.name = "Nat"
        thread.start()
    }

    @Synchronized
    fun addForward(guestPort: Int, requestedHostPort: Int, listenOnAllInterfaces: Boolean): Int {
        require(guestPort in 1 until 0x10000) { "Invalid guest port: $guestPort" }
        // Host port 0 passes this check, but guest port 0 does not; out-of-range values throw
        // IllegalArgumentException even on a closed gateway.
        require(requestedHostPort in 0 until 0x10000) { "Invalid requested host port: $requestedHostPort" }
        check(!closed) { "Nat is closed" }
        return j(guestPort, requestedHostPort, listenOnAllInterfaces)
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun close() {
        // A second call does nothing. The lock is held while joining, so other synchronized calls
        // wait until `d()` returns.
        if (!closed) {
            closed = true
            h()
            thread.interrupt()
            // If the join is interrupted, `closed` is already true, so a retry returns without
            // joining.
            thread.join()
        }
    }

    @Synchronized
    fun hasHostForward(hostPort: Int, listenOnAllInterfaces: Boolean): Boolean {
        // The short-circuit order means `k` is only called for ports 1 to 65535 on an open
        // gateway.
        return (hostPort in 1 until 0x10000) &&
                !closed && k(hostPort, listenOnAllInterfaces)
    }

    // Called from the native side
    private fun writePacket(pkt: ByteArray) {
        // Each packet gets its own coroutine, so the native caller never waits for the write.
        router.scope.launch(Dispatchers.IO + CoroutineName("Write network")) {
            router.writeNetwork(pkt)
        }
    }

    companion object {
        init {
            // These steps run in the class's static initializer, before any constructor can call a
            // native method.
            System.loadLibrary("nat")
            JniRegistry.register3(NatGateway::class.java)
            g()
        }

        @JvmStatic
        private external fun g()

        /** The "Nat" thread's body as TaskRunner kind 18 runs it: the native loop, until close(). */
        @JvmStatic
        fun runLoop(gateway: NatGateway) = gateway.d()
    }
}
