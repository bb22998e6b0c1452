package app.transport

/**
 * The small holder several callers share under one name: it keeps its [owner] (the main activity
 * that UsbDeviceViewModel.device refers to, or the surface owner and package watcher that read [state])
 * and the [state] those callers read and set.
 */
class Connection(@JvmField val owner: Any?) {
    /** What the owner publishes to its readers (a surface holder, a package state); null until set. */
    @JvmField
    var state: Any? = null
}
