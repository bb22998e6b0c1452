/*
 * Runs one of several jobs against a NetworkRouter, chosen by kind. Kind 0 pushes the router's
 * peer address, mask and router address to the device. Kind 1 and every value not otherwise
 * matched run a device session that feeds a ByteArrayConsumer. Kind 2 keeps processing the
 * router's queue until it stops. Kinds 0 and 2 log their failures and return normally, while the
 * session kinds let errors reach the caller.
 */
package app.elvilio

import app.telemetry.TelemetryLogger
import android.system.ErrnoException
import android.system.OsConstants
import kotlinx.coroutines.coroutineScope

class NetworkConfigTask(
    private val owner: NetworkRouter,
    private val kind: Int
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                try {
                    val serviceClient = owner.device
                    val info = owner.network
                    serviceClient.sendTriple(info.peerAddress, info.mask, info.routerAddress)
                } catch (e: Exception) {
                    // Failure to set the addresses is logged, not rethrown, so run returns
                    // normally.
                    TelemetryLogger.logErrorWithCause(NetworkRouter.LOG, "Set custom ip fail", e, 4)
                }
            }

            1 -> {
                val serviceClient = owner.device
                // Kind 1 builds its consumer with 0 and the fallback branch uses 1; otherwise the
                // two branches match.
                val consumer = ByteArrayConsumer(owner, 0)
                // Sessions need device protocol version 9 or newer
                if (serviceClient.getVersion() < 9) throw UnsupportedOperationException()
                val protocolMessage = DefaultFrame()
                val callback = SessionJobCoroutine(serviceClient, protocolMessage, consumer)
                // coroutineScope suspends run until every coroutine the callback launches in this
                // scope finishes, and rethrows their failures.
                coroutineScope {
                    callback(this)
                }
            }

            2 -> {
                while (!owner.stopped) {
                    try {
                        owner.processQueue()
                    } catch (e: ErrnoException) {
                        // ENODEV ends the loop. Any other error is logged, and processQueue is
                        // called again while owner.stopped is false.
                        if (e.errno == OsConstants.ENODEV) {
                            break
                        }
                        TelemetryLogger.logEventWithCause(
                            NetworkRouter.LOG,
                            "receive packet fail",
                            e,
                            4
                        )
                    } catch (e: Exception) {
                        TelemetryLogger.logEventWithCause(
                            NetworkRouter.LOG,
                            "receive packet fail",
                            e,
                            4
                        )
                    }
                }
            }

            else -> {
                val serviceClient = owner.device
                val consumer = ByteArrayConsumer(owner, 1)
                // Sessions need device protocol version 9 or newer
                if (serviceClient.getVersion() < 9) throw UnsupportedOperationException()
                val protocolMessage = DefaultFrame()
                val callback = SessionJobCoroutine(serviceClient, protocolMessage, consumer)
                coroutineScope {
                    callback(this)
                }
            }
        }
    }
}
