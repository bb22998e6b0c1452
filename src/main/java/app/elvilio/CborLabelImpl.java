/*
 * A fixed CborLabel annotation instance whose label is always 1. Its equality and toString follow
 * the annotation contract, so it compares equal to any CborLabel with label 1.
 */
package app.elvilio;

import java.lang.annotation.Annotation;

import kotlinx.serialization.cbor.CborLabel;

/** CborLabel annotation instance with label 1. */
public final class CborLabelImpl implements CborLabel {

    @Override
    public final long label() {
        return 1L;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return CborLabel.class;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CborLabel)) {
            return false;
        }
        // Any CborLabel with label 1 counts as equal, whatever its implementing class.
        return 1L == ((CborLabel) obj).label();
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(1L) ^ 0x99ffb0c;
    }

    @Override
    public final String toString() {
        return "@kotlinx.serialization.cbor.CborLabel(label=1)";
    }
}
