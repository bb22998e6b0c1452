/*
 * Immutable key of a String tag and an int slot id: two instances are equal only when both match,
 * and the hash is tag.hashCode() * 31 + slotId.
 */
package app.elvilio;

public final class NotificationSlot {
    public final String tag;
    public final int slotId;

    public NotificationSlot(String tag, int slotId) {
        P5.i_2.e(tag, "tag");
        this.tag = tag;
        this.slotId = slotId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationSlot)) {
            return false;
        }
        NotificationSlot notificationSlot = (NotificationSlot) obj;
        if (!P5.i_2.a(this.tag, notificationSlot.tag)) {
            return false;
        }
        if (this.slotId != notificationSlot.slotId) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: tag "a" (hash 97) and slotId 2 give 97 * 31 + 2 = 3009.
        return Integer.hashCode(this.slotId) + (this.tag.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // toString prints slotId under the label id.
        return "NotificationSlot(tag=" + this.tag + ", id=" + this.slotId + ")";
    }
}
