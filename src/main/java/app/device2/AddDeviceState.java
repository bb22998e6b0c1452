package app.device2;

/**
 * Result of the incognito-mode detection on connect: Detected carries the mode the device
 * reported; DetectionStates.primary (global authentication failed), secondary (skipped while the
 * InitAuth host registration is reserved) and tertiary (replug or state query failed).
 */
public abstract class AddDeviceState {
}
