package app.elvilio;

/**
 * Each constant carries a signed byte code. NO_CONTACT is -1, and the rest rise from 0 with
 * accuracy.
 */
public enum TrackingAccuracy {
    NO_CONTACT((byte) -1),
    UNRELIABLE((byte) 0),
    ACCURACY_LOW((byte) 1),
    ACCURACY_MEDIUM((byte) 2),
    ACCURACY_HIGH((byte) 3);

    public static final Companion Companion = new Companion(0);
    public final byte code;

    TrackingAccuracy(byte code) {
        this.code = code;
    }

    /** The status byte as it goes to the device. */
    public final byte getValue() {
        return this.code;
    }

    /** The enum's companion (the Kotlin enum's static holder). */
    public static final class Companion {
        public Companion(int unused) {
        }
    }
}
