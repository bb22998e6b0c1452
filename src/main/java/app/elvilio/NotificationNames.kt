package app.elvilio

/** A notification of the device, as NotificationService and NotificationHelper name it. */
typealias NotificationRecord = Notification2

/** An action button of a mirrored notification. */
typealias ActionSpec = NotificationAction

/** The notification id of a slot (tag, id) the mirrors are posted under. */
val NotificationSlot.id: Int
    get() = slotId
