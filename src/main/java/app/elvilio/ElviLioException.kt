package app.elvilio

/** A failure of the device's ELVILIO (OS mode) link, as opposed to a USB or permission failure. */
class ElviLioException(message: String, cause: Throwable? = null) : Exception(message, cause)
