package A5;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/** Hand-on: A5.CollectionsKt___CollectionsKt names kotlin.collections' collection helpers (CollectionsKt). */
public final class CollectionsKt___CollectionsKt {
    private CollectionsKt___CollectionsKt() {
    }

    public static Set toSet(Iterable iterable) {
        return kotlin.collections.CollectionsKt.toSet(iterable);
    }

    public static List plus(Collection collection, Iterable elements) {
        return kotlin.collections.CollectionsKt.plus(collection, elements);
    }
}
