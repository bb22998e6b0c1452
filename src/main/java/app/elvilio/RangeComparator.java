package app.elvilio;

import android.util.Range;

import emoji.CloseUtils;

import java.util.Comparator;

/**
 * Chains a base comparator with one tie-break key. $r8$classId fixes both the type f$0 is cast to
 * and which field breaks ties.
 */
public class RangeComparator implements Comparator {
    public final int $r8$classId;
    public final Comparator f$0;

    public RangeComparator(Comparator comparator, int i) {
        this.$r8$classId = i;
        this.f$0 = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int compare;
        int compare2;
        switch (this.$r8$classId) {
            case 0:
                compare = ((SizeComparator) this.f$0).compare(obj, obj2);
                // Only case 0 passes the arguments in their given order. Every other case swaps
                // them, so its ties come out in the reverse order of case 0.
                return compare == 0 ? CloseUtils.compare(((Range) obj).getUpper(), ((Range) obj2).getUpper()) : compare;
            case 1:
                compare = ((RangeUpperDistanceComparator) this.f$0).compare(obj, obj2);
                return compare == 0 ? CloseUtils.compare(((Range) obj2).getUpper(), ((Range) obj).getUpper()) : compare;
            case 2:
                compare = ((RangeComparator) this.f$0).compare(obj, obj2);
                // Cases 2, 4, 6, 8, 9, 11 and the default wrap another RangeComparator, so ties
                // fall through several keys in turn before this case's own key is used.
                return compare == 0 ? CloseUtils.compare(((Range) obj2).getLower(), ((Range) obj).getLower()) : compare;
            case 3:
                compare = ((RangeDistanceComparator) this.f$0).compare(obj, obj2);
                return compare == 0 ? CloseUtils.compare(((Range) obj2).getUpper(), ((Range) obj).getUpper()) : compare;
            case 4:
                compare2 = ((RangeComparator) this.f$0).compare(obj, obj2);
                return compare2 == 0 ? CloseUtils.compare(((Range) obj2).getLower(), ((Range) obj).getLower()) : compare2;
            case 5:
                compare2 = ((RangeDistanceComparator) this.f$0).compare(obj, obj2);
                return compare2 == 0 ? CloseUtils.compare(((Range) obj2).getUpper(), ((Range) obj).getUpper()) : compare2;
            case 6:
                compare2 = ((RangeComparator) this.f$0).compare(obj, obj2);
                return compare2 == 0 ? CloseUtils.compare(((Range) obj2).getLower(), ((Range) obj).getLower()) : compare2;
            case 7:
                compare = ((SizeComparator) this.f$0).compare(obj, obj2);
                // On ties, config cases compare maxFps, width or height with swapped arguments,
                // matching the reversed tie order of the Range cases.
                return compare == 0 ? CloseUtils.compare(Integer.valueOf(((AdvertisedStreamConfig) obj2).maxFps), Integer.valueOf(((AdvertisedStreamConfig) obj).maxFps)) : compare;
            case 8:
                compare2 = ((RangeComparator) this.f$0).compare(obj, obj2);
                return compare2 == 0 ? CloseUtils.compare(Integer.valueOf(((AdvertisedStreamConfig) obj2).width), Integer.valueOf(((AdvertisedStreamConfig) obj).width)) : compare2;
            case 9:
                compare = ((RangeComparator) this.f$0).compare(obj, obj2);
                return compare == 0 ? CloseUtils.compare(Integer.valueOf(((AdvertisedStreamConfig) obj2).height), Integer.valueOf(((AdvertisedStreamConfig) obj).height)) : compare;
            case 10:
                compare2 = ((SizeComparator) this.f$0).compare(obj, obj2);
                return compare2 == 0 ? CloseUtils.compare(Integer.valueOf(((AdvertisedStreamConfig) obj2).maxFps), Integer.valueOf(((AdvertisedStreamConfig) obj).maxFps)) : compare2;
            case 11:
                compare2 = ((RangeComparator) this.f$0).compare(obj, obj2);
                return compare2 == 0 ? CloseUtils.compare(Integer.valueOf(((AdvertisedStreamConfig) obj2).width), Integer.valueOf(((AdvertisedStreamConfig) obj).width)) : compare2;
            default:
                compare2 = ((RangeComparator) this.f$0).compare(obj, obj2);
                return compare2 == 0 ? CloseUtils.compare(Integer.valueOf(((AdvertisedStreamConfig) obj2).height), Integer.valueOf(((AdvertisedStreamConfig) obj).height)) : compare2;
        }
    }
}
