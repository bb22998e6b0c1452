/*
 * Holds one key as three int codes, a key code, an Android key code and a scan code. Two keys are
 * equal only when all three codes match, and the hash and text form are built from the same three
 * codes.
 */
package app.keymap;

import app.format.MessageFormatter;
import app.theme.ThemeAttributes;

public final class Key {
    public static final Companion Companion = new Companion();
    public final int androidKeyCode;
    public final int keyCode;
    public final int scanCode;

    public Key(int keyCode, int androidKeyCode, int scanCode) {
        this.keyCode = keyCode;
        this.androidKeyCode = androidKeyCode;
        this.scanCode = scanCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Key)) {
            return false;
        }
        Key key = (Key) obj;
        // All three codes take part in equality, matching hashCode, which also uses all three, so
        // equal keys always hash alike.
        return this.keyCode == key.keyCode && this.androidKeyCode == key.androidKeyCode && this.scanCode == key.scanCode;
    }

    @Override
    public int hashCode() {
        // The key code is scaled by 31, mixed with the Android code through
        // MessageFormatter.mixInt, and the scan code is then added.
        int result = Integer.hashCode(this.keyCode) * 31;
        int combined = MessageFormatter.mixInt(this.androidKeyCode, result);
        return Integer.hashCode(this.scanCode) + combined;
    }

    @Override
    public String toString() {
        return MessageFormatter.closeWithLong(new StringBuilder("Key(keyCode=").append(this.keyCode).append(", androidKeyCode=").append(this.androidKeyCode)
                .append(", scanCode="), this.scanCode, ')');
    }
}
