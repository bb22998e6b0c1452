package app.security

/**
 * The predicate the dialog dismissal waits on with readyFlow.first: true once the flag is set. It is the
 * same lambda as the one waiting on a closed session.
 */
typealias DialogBinding = app.device2.TimeoutSuspend
