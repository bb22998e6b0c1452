package app.elvilio

/**
 * A notification id's last mirrored post, as NotificationHelper keeps it (persisted) to skip re-showing
 * the same content and to know what the post added to the unread badge.
 */
data class DisplayedNotification(
    val contentHash: Int,
    val badgeContribution: Int,
    val contentKey: String,
    val isOngoing: Boolean,
)
