package A5;

/** Hand-on: A5.CollectionsKt__IterablesKt names kotlin.collections' Iterables helpers (CollectionsKt). */
public final class CollectionsKt__IterablesKt {
    private CollectionsKt__IterablesKt() {
    }

    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
