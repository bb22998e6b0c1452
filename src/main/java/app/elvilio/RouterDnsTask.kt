package app.elvilio

import kotlinx.coroutines.runBlocking

/**
 * The router's threads: kind 0 reads the device's packets ("Router", devices before protocol 9),
 * kind 1 looks up the active network's DNS server every [POLL_MS] ("RouterDnsPoll"); both end once the
 * router stops.
 */
class RouterDnsTask(private val router: NetworkRouter, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            runBlocking { NetworkConfigTask(router, 2).run() }
            return
        }
        while (!router.stopped) {
            router.updateDns()
            try {
                Thread.sleep(POLL_MS)
            } catch (e: InterruptedException) {
                return
            }
        }
    }

    companion object {
        const val POLL_MS = 10_000L
    }
}
