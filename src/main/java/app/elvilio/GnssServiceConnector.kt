package app.elvilio

import kotlinx.coroutines.*
import app.telemetry.TelemetryLogger

class GnssServiceConnector(private val mode: Int, private val manager: GnssManager) {
    suspend fun run() {
        // Mode 0 registers the listener and 1 starts updates. Other modes wait 10000 ms (10 s),
        // then run the timeout on the main thread.
        when (mode) {
            0 -> connect()
            1 -> GnssManager.startLocationUpdates(manager)
            else -> {
                delay(10000L)
                withContext(Dispatchers.Main) {
                    FusedTimeoutCoroutine(manager, 3).run()
                }
            }
        }
    }

    private suspend fun connect() {
        try {
            val remoteBinder = manager.binderClient.getServiceManager().getService("gnssService")
            (remoteBinder as IGnssService).setGnssLocationListener(manager)
        } catch (e: Exception) {
            // A failed connection is only logged.
            TelemetryLogger.logErrorWithCause(GnssManager.LOG, "Failed to connect to plugOS gnss service", null, 6)
        }
    }
}
