/*
 * Immutable touch sample holding a timestamp, x and y coordinates and a TouchAction.
 */
package app.elvilio;

public final class TouchEvent {
    public final TouchAction action;
    public final long timestamp;
    public final float x;
    public final float y;

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TouchEvent)) {
            return false;
        }
        TouchEvent touchEvent = (TouchEvent) other;
        // Float.compare is used instead of ==, so NaN coordinates count as equal to each other
        // while 0.0 and -0.0 do not; the action is compared with ==.
        return this.timestamp == touchEvent.timestamp && Float.compare(this.x, touchEvent.x) == 0 && Float.compare(this.y, touchEvent.y) == 0 && this.action == touchEvent.action;
    }

    public final int hashCode() {
        // Mixes timestamp, x, y and action in that order with multipliers of 31, consistent with
        // equals.
        return this.action.hashCode() + (((((Long.hashCode(this.timestamp) * 31) + Float.hashCode(this.x)) * 31) + Float.hashCode(this.y)) * 31);
    }

    public final java.lang.String toString() {
        StringBuilder sb = new StringBuilder("Event(timestamp=");
        sb.append(this.timestamp);
        sb.append(", x=");
        sb.append(this.x);
        sb.append(", y=");
        sb.append(this.y);
        sb.append(", action=");
        sb.append(this.action);
        sb.append(')');
        return sb.toString();
    }

    public TouchEvent(long j, float f, float f2, TouchAction action) {
        this.timestamp = j;
        this.x = f;
        this.y = f2;
        this.action = action;
    }
}
