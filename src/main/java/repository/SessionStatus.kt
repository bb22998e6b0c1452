package repository

/** One snapshot of a device's OpenClaw (PlugClaw) session, as the screens name it: [app.device.SessionState]. */
typealias SessionStatus = app.device.SessionState
