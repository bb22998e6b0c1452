package app.session2

import repository.SessionStatus

/** One state of a booted device's PlugClaw session, as the device screen's gateway collector reads it. */
typealias SessionState = SessionStatus

/** The device supports PlugClaw and its session is up (its UI or gateway is coming up). */
val SessionStatus.supported: Boolean
    get() = active
