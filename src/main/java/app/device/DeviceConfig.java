/*
 * Holds a mutable device setup: a count, an untyped item list and a label.
 */
package app.device;

import java.util.List;

public final class DeviceConfig {
    public int count;
    public List items;
    public String label;
}
