package com.fennetix.elvilio.client.app.ui.fragment

import android.os.Bundle
import app.device2.UsbDeviceViewModel
import app.hardware.usb.ElviLioSession
import app.hardware.usb.UsbSession
import kotlinx.coroutines.flow.MutableStateFlow
import app.device2.UsbDeviceSession

// Members of the device model and the device session under the names the fragments of this
// package call them by.

/** The device's ELVILIO session once it runs its OS (the handle its logs are read through); null before. */
val UsbSession.handle: ElviLioSession?
    get() = osSession

/** The device's USB session, which runs the device's sessions. */
val UsbDeviceSession.controller: UsbSession
    get() = session

/** The booted device's ELVILIO (PlugOS) session; null before it boots. */
val UsbSession.plugOsSession: ElviLioSession?
    get() = osSession

/** The booted device's service manager, through which its control services are reached. */
suspend fun ElviLioSession.sendControl(): app.elvilio.ServiceManagerProxy? = getServiceManager()

/** The card of [serialNumber] (with [cardKey] when given), as the restore screens name the lookup. */
fun UsbDeviceViewModel.findCard(serialNumber: String, cardKey: String?): app.device2.DeviceConfig? =
    findCard(sn = serialNumber, cardKey = cardKey)

/** The feedback form's state, kept by the model while the feedback screens move on. */
val UsbDeviceViewModel.feedbackFormState: MutableStateFlow<Bundle?>
    get() = feedbackFormFlow

/** The restore's context with its parts named, as the restore key screen builds it. */
fun RestoreOperationContext(
    sharedViewModel: UsbDeviceViewModel,
    currentDevice: UsbDeviceSession,
    serialNumber: String,
    persistentStorage: Boolean,
    application: android.app.Application,
    appContext: android.content.Context,
): app.auth2.RestoreOperationContext =
    app.auth2.RestoreOperationContext(sharedViewModel, currentDevice, serialNumber, persistentStorage, application, appContext)

/** The PlugClaw session of the booted device (made on first use). */
val ElviLioSession.plugClawSession: app.device.DeviceRepository
    get() = app.device.DeviceRepository.of(this)

/** The PlugClaw state the device's callbacks publish (target URLs, key, readiness). */
val app.device.DeviceRepository.status: kotlinx.coroutines.flow.StateFlow<repository.SessionStatus>
    get() = sessionState

/**
 * The user left the device's PlugOS page (the device screen stopped): that counts as their last
 * interaction, so the session's inactivity timer counts from the exit.
 */
fun ElviLioSession.onPlugOSExit() {
    resetInactivityTimer()
}
