package app.device;

/**
 * Descriptor of a single toggleable control; only {@code enabled} may change.
 */
public final class ControlItem {
    public final ControlType kind;
    public final String name;
    public boolean enabled;
    public final int index;

    public ControlItem(ControlType k, String n, int i) {
        kind = k;
        name = n;
        index = i;
        // Every item starts disabled; callers switch it on after construction.
        enabled = false;
    }
}
