/*
 * Three shared, field-less add-device states; callers can only tell them apart by which instance
 * they hold.
 */
package app.device2;

public final class DetectionStates extends AddDeviceState {
    public static final DetectionStates primary = new DetectionStates();
    public static final DetectionStates secondary = new DetectionStates();
    public static final DetectionStates tertiary = new DetectionStates();
}
