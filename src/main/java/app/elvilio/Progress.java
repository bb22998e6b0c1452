/*
 * Value object for a progress state of two ints, max and current, and an indeterminate flag, built
 * from a decoded record whose seen-field mask must cover all three.
 */
package app.elvilio;

import app.format.MessageFormatter;

@kotlinx.serialization.Serializable
public final class Progress {
    public static final ResultSerializerHolder2 Companion = new ResultSerializerHolder2();
    public final int max;
    public final int current;
    public final boolean indeterminate;

    public Progress(int seenFields, int max, int current, boolean indeterminate) {
        // Mask 7 needs all three bits; seenFields 3 fails because 3 & 7 = 3, and the constructor
        // hands off to w7.V_2.h without assigning anything.
        if (7 != (seenFields & 7)) {
            w7.V_2.h(seenFields, 7, ProgressSerializer.descriptor);
            throw null;
        }
        this.max = max;
        this.current = current;
        this.indeterminate = indeterminate;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Progress)) {
            return false;
        }
        Progress progress = (Progress) other;
        if (this.max != progress.max) {
            return false;
        }
        if (this.current != progress.current) {
            return false;
        }
        return this.indeterminate == progress.indeterminate;
    }

    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(this.max) * 31;
        // The hash of max is scaled by 31 and mixed with current through MessageFormatter.mixInt;
        // the flag's Boolean.hashCode, 1231 for true or 1237 for false, is added last.
        return Boolean.hashCode(this.indeterminate) + MessageFormatter.mixInt(this.current, hash);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Progress(max=");
        sb.append(this.max);
        sb.append(", current=");
        sb.append(this.current);
        sb.append(", indeterminate=");
        sb.append(this.indeterminate);
        sb.append(')');
        return sb.toString();
    }
}
