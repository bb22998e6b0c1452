/*
 * Immutable touch sample of timestamp, pointer id, x and y position and an action. equals,
 * hashCode and toString use all five fields in that order.
 */
package app.elvilio;

public final class TouchEvent2 {
    public final TouchAction action;

    public final float posX;
    public final float posY;
    public final long timestamp;
    public final byte pointerId;

    public TouchEvent2(long timestamp, byte pointerId, float posX, float posY, TouchAction action) {
        this.timestamp = timestamp;
        this.pointerId = pointerId;
        this.posX = posX;
        this.posY = posY;
        this.action = action;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TouchEvent2)) {
            return false;
        }
        TouchEvent2 event = (TouchEvent2) obj;
        if (this.timestamp != event.timestamp) {
            return false;
        }
        if (this.pointerId != event.pointerId) {
            return false;
        }
        // Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f. This matches
        // Float.hashCode, so equal events hash equally.
        if (Float.compare(this.posX, event.posX) != 0) {
            return false;
        }
        if (Float.compare(this.posY, event.posY) != 0) {
            return false;
        }
        return this.action == event.action;
    }

    @Override
    public final int hashCode() {
        long j = this.timestamp;
        // The long timestamp is folded by XOR of its high and low 32 bits. Each later field is
        // then added after the running value is multiplied by 31.
        return this.action.hashCode() + ((Float.hashCode(this.posY) + ((Float.hashCode(this.posX) + ((Byte.hashCode(this.pointerId) + (((int) (j ^ (j >>> 32))) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Labels differ from the field names: output starts with Event( and uses id, x and y.
        // pointerId prints as a signed number, so a byte of -1 shows as -1.
        StringBuilder sb = new StringBuilder("Event(timestamp=");
        sb.append(this.timestamp);
        sb.append(", id=");
        sb.append((int) this.pointerId);
        sb.append(", x=");
        sb.append(this.posX);
        sb.append(", y=");
        sb.append(this.posY);
        sb.append(", action=");
        sb.append(this.action);
        sb.append(')');
        return sb.toString();
    }
}
