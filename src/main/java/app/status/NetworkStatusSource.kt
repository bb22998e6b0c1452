package app.status

/** Reads the phone's current network: its transport, subtype and SIM carrier. */
interface NetworkStatusSource {
    fun getNetworkInfo(): Any?
}
