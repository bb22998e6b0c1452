package hash;

/** The app's record hash codes, folded field by field as Kotlin's data classes do. */
public final class HashCodes {
    private HashCodes() {
    }

    /** Folds value into the hash so far: (hash + value) * 31. */
    public static int combine(int value, int hash) {
        return (hash + Integer.hashCode(value)) * 31;
    }
}
