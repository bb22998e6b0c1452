package app.elvilio

/** Base of the pending requests that are completed from outside the read loop's own branches. */
abstract class RequestCallback : PendingCallback
