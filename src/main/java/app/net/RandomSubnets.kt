package app.net

import app.elvilio.VNetwork
import java.net.Inet4Address
import java.net.InetAddress
import kotlin.random.Random

/**
 * Picks a random private IPv4 network for the device's link: the router (this phone) takes host 1 and
 * the device (peer) host 2 of it.
 */
object RandomSubnets {
    /** 10.0.0.0/8, router 10.a.b.1 and peer 10.a.b.2. */
    fun generateRandomTenClassA(): VNetwork {
        val a = Random.nextInt(256)
        val b = Random.nextInt(256)
        return network(byteArrayOf(10, 0, 0, 0), 8, byteArrayOf(10, a.toByte(), b.toByte(), 1), byteArrayOf(10, a.toByte(), b.toByte(), 2))
    }

    /** 10.a.b.0/24, router .1 and peer .2. */
    fun generateRandomTenNet(): VNetwork = net24(10, Random.nextInt(256), Random.nextInt(256))

    /** 192.168.a.0/24, router .1 and peer .2. */
    fun generateRandom192Net(): VNetwork = net24(192, 168, Random.nextInt(256))

    private fun net24(a: Int, b: Int, c: Int): VNetwork {
        val prefix = byteArrayOf(a.toByte(), b.toByte(), c.toByte())
        return network(prefix + 0, 24, prefix + 1, prefix + 2)
    }

    private fun network(network: ByteArray, prefixLength: Int, router: ByteArray, peer: ByteArray) = VNetwork(
        InetAddress.getByAddress(network) as Inet4Address,
        prefixLength,
        InetAddress.getByAddress(router) as Inet4Address,
        InetAddress.getByAddress(peer) as Inet4Address,
    )
}
