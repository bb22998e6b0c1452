package app.elvilio

/**
 * What NotificationService launches in its session: registers it with the device's notification
 * service (connector mode 0), or in [dismissMode] sends the device the client flag (mode 1).
 */
suspend fun NotificationCoroutine(service: NotificationService, dismissMode: Boolean = false) {
    NotificationTypes.register()
    INotificationService.fileProxy()
    NotificationServiceConnector(service, if (dismissMode) 1 else 0).run()
}

/** Files the types the device's calls carry under their serial names (their static registration). */
private object NotificationTypes {
    init {
        Notification2.Companion.javaClass
        Notifications.Companion.javaClass
    }

    fun register() = Unit
}
