package app.auth;

/**
 * A single mutable flag that can be shared by reference.
 */
public final class FlagHolder {
    public boolean enabled;

    /** The flag under the name the state collector reads and clears it by. */
    public boolean getCurrent() {
        return enabled;
    }

    public void setCurrent(boolean value) {
        enabled = value;
    }
}
