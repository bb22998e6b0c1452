/*
 * Selector matching every instrument name, as its toString "InstrumentSelector{instrumentName=*}"
 * shows; it has no fields, so equality and hashing treat all instances as one.
 */
package metrics;

import java.util.StringJoiner;

public final class InstrumentSelector {
    @Override
    public final boolean equals(Object obj) {
        // Any InstrumentSelector compares equal to any other; the getClass calls below change
        // nothing.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InstrumentSelector)) {
            return false;
        }
        InstrumentSelector instrumentSelector = (InstrumentSelector) obj;
        instrumentSelector.getClass();
        instrumentSelector.getClass();
        instrumentSelector.getClass();
        instrumentSelector.getClass();
        instrumentSelector.getClass();
        instrumentSelector.getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant, so every instance hashes the same, which equals requires.
        return (1000003 * 1000003 ^ 0x2a) * 1525764945;
    }

    @Override
    public final String toString() {
        StringJoiner stringJoiner = new StringJoiner(", ", "InstrumentSelector{", "}");
        stringJoiner.add("instrumentName=*");
        return stringJoiner.toString();
    }
}
