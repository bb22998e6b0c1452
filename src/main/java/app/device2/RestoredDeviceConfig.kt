package app.device2

/**
 * Drops the card of the device [serialNumber] once it was restored (reset to its factory state): a
 * persistent card is unbound (its stored settings and its place among the bound devices go), a
 * memory-only one leaves the list of cards.
 */
suspend fun removeRestoredDeviceConfig(viewModel: UsbDeviceViewModel, serialNumber: String, persistent: Boolean) {
    if (persistent) {
        viewModel.unbindDevice(serialNumber)
    } else {
        viewModel.sessionsFlow.value =
            viewModel.sessionsFlow.value.filterNot { it.serialNumber == serialNumber && !it.isPersistent }
    }
}
