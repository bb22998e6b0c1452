package app.elvilio

/** Takes one reply of the network receive session: packet records, which [router] routes. */
class ByteArrayConsumer(private val router: NetworkRouter, private val variant: Int) : (ByteArray) -> Unit {
    override fun invoke(data: ByteArray) {
        router.handlePackets(data.size, data)
    }
}
