package app.device2

/**
 * Rebuilds the sessions around [index] unless the pending card already
 * belongs to the selected serial number.
 */
private suspend fun UsbDeviceViewModel.selectDeviceStep(
    index: Int
) {
    // With no pending card, this rebuilds unless selectedSerial is also null.
    if (pendingCard?.sn != selectedSerial) rebuildSessions(index)
}
