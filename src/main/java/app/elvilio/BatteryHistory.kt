package app.elvilio

/** The phone's battery as the battery monitor keeps it (its starting value, 50 %, until the first read). */
typealias BatteryHistory = HostBatteryInfo
