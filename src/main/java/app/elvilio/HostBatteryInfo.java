/*
 * Value holder for a host battery percentage; equality, hash and string form all derive from that
 * single int, and no range check is applied.
 */
package app.elvilio;

public final class HostBatteryInfo {
    public final int percentage;

    public HostBatteryInfo(int percentage) {
        this.percentage = percentage;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof HostBatteryInfo) && this.percentage == ((HostBatteryInfo) other).percentage;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.percentage);
    }

    @Override
    public final String toString() {
        return "HostBatteryInfo(percentage=" + this.percentage + ')';
    }
}
