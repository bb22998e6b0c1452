package app.elvilio

/**
 * Stops the camera server's stream off the failing send (ElviLioTask kind 10 posts it, or runs it on a thread of
 * its own). Kind 1 is the USB link gone: nothing is sent to the device about the stop; any other kind tells it.
 */
class CameraStopTask(private val server: CameraServer, private val kind: Int) : Runnable {
    override fun run() {
        server.stopStream(kind != 1)
    }
}
