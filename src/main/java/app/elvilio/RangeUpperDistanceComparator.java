/*
 * Orders Ranges by how far their upper bound lies from a target value, nearest first.
 */
package app.elvilio;

import android.util.Range;

import java.util.Comparator;

public class RangeUpperDistanceComparator implements Comparator {
    public final int target;

    public RangeUpperDistanceComparator(int target) {
        this.target = target;
    }

    @Override
    public final int compare(Object o0, Object o1) {
        int upper0 = ((Number)((Range)o0).getUpper()).intValue();
        int target = this.target;
        int v = Math.abs(upper0 - target);
        // With target 30, upper bounds 24 and 60 give distances 6 and 30, so the first range sorts
        // earlier; equal distances compare as 0.
        return kotlin.comparisons.ComparisonsKt.compareValues(v, Math.abs(((Number)((Range)o1).getUpper()).intValue() - target));
    }
}
