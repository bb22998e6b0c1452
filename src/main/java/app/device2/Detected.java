/*
 * Add-device state that carries the mode found during detection; two instances are compared by
 * that mode alone.
 */
package app.device2;

import Flags.IncognitoResult;

public final class Detected extends AddDeviceState {
    public final IncognitoResult mode;

    public Detected(IncognitoResult incognitoResult) {
        super();
        this.mode = incognitoResult;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Detected)) {
            return false;
        }
        // Identity comparison: two Detected values are equal only when they hold the very same
        // IncognitoResult object.
        return this.mode == ((Detected) obj).mode;
    }

    @Override
    public final int hashCode() {
        // A null mode makes this throw NullPointerException.
        return this.mode.hashCode();
    }

    @Override
    public final String toString() {
        return "Detected(mode=" + this.mode + ")";
    }
}
