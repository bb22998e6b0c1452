package app.device2

/** The PlugClaw session of a booted device, under the package the web chat names it in. */
typealias DeviceRepository = app.device.DeviceRepository

/** One state of a device's PlugClaw session, as the web chat's status banner reads it. */
typealias SessionState = repository.SessionStatus
