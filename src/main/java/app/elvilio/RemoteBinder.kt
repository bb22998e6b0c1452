package app.elvilio

/** A proxy's counted reference to its remote handle: the same thing HandleRef is. */
typealias RemoteBinder = HandleRef
