package app.text;

/**
 * The step the generated hashCode methods of the app's data classes use for a string field.
 */
public final class StringFormat {
    private StringFormat() {}

    // (hash + value's hash) * multiplier
    public static int mixString(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** The same step under the name the hand-written data classes' hashCode give it. */
    public static int mixHash(int hash, int multiplier, String value) {
        return mixString(hash, multiplier, value);
    }

    // A builder holding first, value and suffix in that order, for a log line that appends more
    public static StringBuilder newBuilder(String first, String value, String suffix) {
        return new StringBuilder(first).append(value).append(suffix);
    }
}
