package app.elvilio

import app.telemetry.TelemetryLogger

class NotificationServiceConnector(
    private val service: NotificationService,
    private val mode: Int
) {
    suspend fun run() {
        // Mode 0 registers this service with the remote notification service. Any other mode sends
        // the current enabled flag.
        when (mode) {
            0 -> connect()
            else -> setEnabled()
        }
    }

    private suspend fun connect() {
        try {
            val notificationService =
                service.binderClient.getServiceManager().getService("notificationService")
                as INotificationService
            notificationService.register(service)
        } catch (t: Exception) {
            // Failures are only logged, and the caller is not told.
            TelemetryLogger.logErrorWithCause(NotificationService.LOG, "Failed to connect to plugOS notification service", null, 6)
        }
    }

    private suspend fun setEnabled() {
        try {
            val notificationService =
                service.binderClient.getServiceManager().getService("notificationService")
                        as INotificationService
            // The flag is read at send time, so the latest value is the one sent.
            notificationService.setEnabled(service.clientNotificationEnabled)
        } catch (t: Exception) {
            TelemetryLogger.logErrorWithCause(
                NotificationService.LOG,
                "Failed to start/stop (${service.clientNotificationEnabled}) plugOS notification service",
                null,
                6
            )
        }
    }
}
