/*
 * Presents a long[] as a read-only, fixed-size List, boxing each element to Long on get.
 */
package support;

import java.util.AbstractList;
import java.util.Arrays;

public final class LongArrayList extends AbstractList<Object> {
    public final long[] values;

    public LongArrayList(long[] values) {
        // The array is kept, not copied, so later writes to it show through the list.
        this.values = values;
    }

    @Override
    public Object get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public boolean equals(Object obj) {
        // Other lists fall back to element-by-element List equality, so a List of equal Longs
        // still compares equal.
        if (!(obj instanceof LongArrayList)) {
            return super.equals(obj);
        }
        final long[] otherValues = ((LongArrayList) obj).values;
        return Arrays.equals(values, otherValues);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode for long[] uses the same formula as List.hashCode over Longs, which
        // keeps the two consistent.
        return Arrays.hashCode(values);
    }
}
