package app.elvilio

/** The screen decoder under the name the frame queueing and the surface set-up give it. */
typealias ElviLioChannel = VideoDecoder
