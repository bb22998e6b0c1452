/*
 * Runs RangeLoadCoroutine over the given start and end indices on the IO dispatcher, and skips it
 * entirely when the session's apiLevel is below 3.
 */
package app.elvilio

import app.hardware.usb.ElviLioSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServiceReadyCheck(
    private val service: ElviLioSession,
    private val startIndex: Int,
    private val endIndex: Int
) {

    suspend fun run() {
        if (!(service.apiLevel >= 3)) return
        withContext(Dispatchers.IO, RangeLoadCoroutine(service, startIndex, endIndex))
    }
}
