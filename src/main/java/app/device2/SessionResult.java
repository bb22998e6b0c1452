package app.device2;

/** How UsbDeviceViewModel.startSession opened a device: as a memory-only card, a bound card, or not. */
public enum SessionResult {
    STANDALONE,
    BOUND,
    NOT_BOUND,
    DETECTION_FAILED,
    USB_COMMUNICATION_FAILED
}
