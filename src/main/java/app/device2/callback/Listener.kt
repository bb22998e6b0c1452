package app.device2.callback

/**
 * What DeviceInitializer keeps as its pending callback (pendingCallback): a listener waiting on the
 * card's shared-folder state. No code calls it yet, so it declares no member.
 */
interface Listener
