package app.device2

import android.content.Context
import Flags.IncognitoResult
import app.hardware.usb.AuthFlow
import app.hardware.usb.UsbSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// What UsbDeviceViewModel and the auth screens ask of one attached device, on top of the Java
// UsbDeviceSession that wraps its UsbSession.

/** The device's USB session (the "source" of its card). */
val UsbDeviceSession.source: UsbSession get() = session

/** The per-device auth controller. */
val UsbDeviceSession.connection: AuthUiFlow get() = repository

/** The u-disk auth flow of the device; throws while no u-disk session is open. */
val UsbDeviceSession.authFlow: AuthFlow get() = session.getAuthFlow()

/** Name of the device's card: its model (u-disk status string), else the serial. */
val UsbDeviceSession.cardName: String
    get() = runCatching { statusText }.getOrNull()?.takeIf { it.isNotBlank() } ?: serialNumber

/** One transport start at a time: two callers at once must not each open an ELVILIO session on the device. */
private val transportStart = Mutex()

/** Opens the ELVILIO transport (OS mode) unless it is open already. */
suspend fun UsbDeviceSession.startTransport(context: Context) {
    check(hasPermission(context)) { "Need permission on device" }
    transportStart.withLock { if (session.osSession == null) session.initOsSession(app.transport.ObjectHolder(rootViewModel)) }
}

/** Opens the device's ELVILIO session for its card. */
suspend fun UsbDeviceSession.startElvilioSession(context: Context) {
    startTransport(context)
    session.startStandalone()
}

/** Asks the booted device whether its incognito (memory-only) mode is on. */
suspend fun UsbDeviceSession.queryIncognitoMode(): IncognitoResult =
    checkNotNull(session.osSession) { "OS session not initialized" }.queryIncognitoMode()

/** Closes the device's sessions (it was unplugged or replaced). */
suspend fun UsbDeviceSession.close() = withContext(Dispatchers.IO) { session.close() }
