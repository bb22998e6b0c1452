/*
 * One Comparator class whose kind picks the sort key. Kind 0 compares Range lower bounds, kind 1
 * compares string lengths, and kind 2 or any other value compares the area, width times height, of
 * AdvertisedStreamConfig objects.
 */
package app.elvilio;

import android.util.Range;

import java.util.Comparator;

import emoji.CloseUtils;

public final class SizeComparator implements Comparator {
    public final int kind;

    public SizeComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Each case hands CloseUtils.compare the key of obj2 before the key of obj, so the result
        // is the reverse of comparing obj to obj2. For example, with kind 1, comparing "ab" with
        // "abcd" passes 4 and then 2.
        switch (this.kind) {
            case 0:
                return CloseUtils.compare((Comparable) ((Range) obj2).getLower(), (Comparable) ((Range) obj).getLower());
            case 1:
                String it2 = (String) obj;
                String it3 = (String) obj2;
                int length = it3.length();
                return CloseUtils.compare(Integer.valueOf(length), Integer.valueOf(it2.length()));
            case 2:
                AdvertisedStreamConfig config1 = (AdvertisedStreamConfig) obj2;
                Integer lengthB = Integer.valueOf(config1.width * config1.height);
                AdvertisedStreamConfig config2 = (AdvertisedStreamConfig) obj;
                return CloseUtils.compare(lengthB, Integer.valueOf(config2.width * config2.height));
            default:
                AdvertisedStreamConfig p1 = (AdvertisedStreamConfig) obj2;
                Integer lengthB2 = Integer.valueOf(p1.width * p1.height);
                AdvertisedStreamConfig p2 = (AdvertisedStreamConfig) obj;
                return CloseUtils.compare(lengthB2, Integer.valueOf(p2.width * p2.height));
        }
    }
}
