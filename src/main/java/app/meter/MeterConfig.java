/*
 * Models a stateless configuration value: every MeterConfig instance equals every other, all share
 * the constant hash 1001100, and all print the same text, so any instance matches the shared a.
 */
package app.meter;

public final class MeterConfig {
    public static final MeterConfig a = new MeterConfig();

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof MeterConfig) {
            object.getClass();
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 1001100;
    }

    @Override
    public final String toString() {
        return "MeterConfig{enabled=true}";
    }
}
