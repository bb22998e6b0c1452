package repository

/**
 * The OpenClaw (PlugClaw) session of one booted device, as the device home page follows it: the device's
 * PlugClaw repository, whose [app.device.DeviceRepository.state] publishes the current [SessionStatus].
 */
typealias SessionState = app.device.DeviceRepository
