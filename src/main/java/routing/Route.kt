package routing

import app.events.EventRecorder

/** The visitor of an annotation's array argument, under the name the bridge uses. */
typealias Route = EventRecorder
