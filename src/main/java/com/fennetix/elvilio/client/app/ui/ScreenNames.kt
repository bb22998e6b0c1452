package com.fennetix.elvilio.client.app.ui

import app.device2.DeviceConfig
import app.device2.OperationResult
import app.device2.UsbDeviceViewModel
import kotlinx.coroutines.flow.StateFlow

// Members of the device model and the device card under the names the screens of this package
// call them by.

/** The state of the model's current operation (loading, idle, success, error). */
val UsbDeviceViewModel.status: StateFlow<OperationResult>
    get() = statusFlow

/** The key the card is filed under (its serial with its storage mode). */
fun DeviceConfig.getDisplayName(): String = displayName
